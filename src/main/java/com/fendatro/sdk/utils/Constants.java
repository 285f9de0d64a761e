/*
 * Global flags for payment and account-upgrade state, all false at start and set and read
 * elsewhere.
 */
package com.fendatro.sdk.utils;

public class Constants {
    // 本次支付结果已回调
    public static boolean ISPAYCALLBACK = false;
    // 支付框显示中
    public static boolean TWPAYDIALOGSHOWING = false;
    // 网页支付中，返回时查询订单
    public static boolean ISWEBPAY = false;
    // 账号升级成功
    public static boolean FENDATRO_ISUPDATA_ACCOUNT = false;
}

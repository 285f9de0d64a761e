/*
 * Stand-in for Tencent YSDK (a sign-in and billing service that can't be had here): a recharge
 * result. Written from this project's callers only.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;
    public static final int PAYSTATE_PAYERROR = 2;

    public int payState;
    public String ysdkExt;
}

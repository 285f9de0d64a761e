/*
 * Payment response carrying the order string in data, next to ret and msg.
 */
package com.fendatro.sdk.model;

public class AliPayParams extends BaseData {
    // 支付宝订单串
    private String data;

    public String getData() {
        return data;
    }
}

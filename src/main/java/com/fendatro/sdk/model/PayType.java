/*
 * Response naming the payment route in pay_do, next to ret and msg.
 */
package com.fendatro.sdk.model;

public class PayType extends BaseData {
    // ali_wap 或 ali_sdk
    private String pay_do;

    public String getPay_do() {
        return pay_do;
    }
}

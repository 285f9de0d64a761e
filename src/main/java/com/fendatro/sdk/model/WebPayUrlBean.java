/*
 * Web payment response giving the server order number and the payment page address.
 */
package com.fendatro.sdk.model;

public class WebPayUrlBean extends BaseData {
    // 服务器订单号
    private String oi;
    // 支付页地址
    private String data;

    public String getOi() {
        return oi;
    }

    public String getData() {
        return data;
    }
}

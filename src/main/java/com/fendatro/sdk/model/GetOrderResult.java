/*
 * Order response; the nested Data carries the order id next to ret and msg.
 */
package com.fendatro.sdk.model;

public class GetOrderResult extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderid;

        public String getOrderid() {
            return orderid;
        }
    }
}

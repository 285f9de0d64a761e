/*
 * Event carrying a payment result code and message, both fixed at construction and read through
 * getters.
 */
package com.fendatro.demo.eventbus;

public class PayResultEvent {
    private int payCode;
    private String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}

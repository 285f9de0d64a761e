/*
 * Base for every parsed response type; Callback reads ret and msg from it.
 */
package com.fendatro.sdk.model;

/**
 * 服务器回应的公共部分，ret 为 1 表示成功
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}

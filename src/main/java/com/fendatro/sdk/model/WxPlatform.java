/*
 * Single-field response read through getPlatform; ret and msg come from BaseData.
 */
package com.fendatro.sdk.model;

/**
 * 登录/支付方式：platform "1" 官方，"0" 渠道
 */
public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}

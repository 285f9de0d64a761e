/*
 * Default adapter: it supports no optional method and does nothing for params, extra data or the
 * game centre.
 */
package com.fendatro.third;

import com.fendatro.SDKParams;
import com.fendatro.UserExtraData;

/**
 * 渠道适配器，由 SDK.initThird 创建
 */
public class SDKAdapter extends BaseTUserPay {

    public void getParams(SDKParams params) {
    }

    public boolean isSupport(String method) {
        return false;
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void startGameCenter(String channelId) {
    }
}

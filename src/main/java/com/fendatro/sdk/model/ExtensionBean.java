/*
 * Immutable pair of a channel id and a message, both fixed in the constructor and exposed through
 * getters.
 */
package com.fendatro.sdk.model;

public class ExtensionBean {
    private String channelId;
    private String msg;

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMsg() {
        return msg;
    }
}

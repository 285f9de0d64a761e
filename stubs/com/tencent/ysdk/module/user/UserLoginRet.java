/*
 * Stand-in for Tencent YSDK (a sign-in and billing service that can't be had here): a login
 * record. flag 0 means logged in. Written from this project's callers only.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;
    public String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

/*
 * Holds an official-account session: ids, name, session id, token and keys, plus phone-binding and
 * real-name flags. LoginDialog prefills its account field from a saved instance's uname.
 */
package com.fendatro.sdk.model;

/**
 * 官方账号登录会话
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String sessionid;
    private String token;
    /**
     * key and gkey have getters only; no code here assigns them.
     */
    private String key;
    private String gkey;
    // "1" 已绑定手机
    private String bindPhone = "0";
    // "1" 已实名认证
    private String fcm = "0";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public String getGkey() {
        return gkey;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }
}

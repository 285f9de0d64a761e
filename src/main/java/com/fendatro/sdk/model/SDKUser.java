/*
 * Logged-in user record read by HttpUtils.build. A userID of 0 counts as no user; otherwise the id
 * is sent as uid and sessionid is added to each request.
 */
package com.fendatro.sdk.model;

public class SDKUser extends BaseData {
    /**
     * An int field, so an unset id is 0, which build treats as logged out.
     */
    private int userID;
    private String username;
    private String sessionid;
    private String token;
    private String thirdUserID;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getThirdUserID() {
        return thirdUserID;
    }

    public void setThirdUserID(String thirdUserID) {
        this.thirdUserID = thirdUserID;
    }
}

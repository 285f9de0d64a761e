/*
 * Stand-in for Tencent YSDK (a sign-in and billing service that can't be had here): the login
 * notification. Written from this project's callers only.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);
}

/*
 * Stand-in for Tencent YSDK (a sign-in and billing service that can't be had here): the login
 * platforms. Written from this project's callers only.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2), Guest(7);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}

/*
 * Stand-in for Tencent YSDK (a sign-in and billing service that can't be had here): the recharge
 * notification. Written from this project's callers only.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}

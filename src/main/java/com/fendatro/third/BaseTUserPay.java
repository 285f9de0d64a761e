/*
 * Gives default channel hooks that do nothing, a flag that records that login was requested, and
 * helpers that report exit and pay results to SDK.onResult with fixed codes and messages.
 */
package com.fendatro.third;

import com.fendatro.PayParams;
import com.fendatro.SDK;

/**
 * 渠道登录与支付的状态和结果回调
 */
public class BaseTUserPay {
    public enum SDKState {
        StateInited, StateLogin, StateLogined
    }

    protected SDKState state;
    private boolean invokeLogin = false;

    public void init() {
    }

    /**
     * 记录游戏已主动调用登录
     */
    public void login() {
        // Once set, the flag stays true; nothing here resets it.
        invokeLogin = true;
    }

    public boolean isInvokeLogin() {
        return invokeLogin;
    }

    public void logout() {
    }

    public void exit() {
    }

    public void pay(PayParams params) {
    }

    public void exitSucc() {
        SDK.getInstance().onResult(34, "exit success");
    }

    public void paySucc() {
        SDK.getInstance().onResult(10, "pay success");
    }

    public void payFail() {
        SDK.getInstance().onResult(11, "pay fail");
    }
}

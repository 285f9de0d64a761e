/*
 * Single-button hint dialog; the constructor sets its text and attaches no click handler.
 */
package com.fendatro.sdk.dialog;

/**
 * 未绑定手机时的账号升级提示
 */
public class AccountUpgradeHintDialog extends CommomDialog {

    public AccountUpgradeHintDialog() {
        setTitle("账号升级")
                .setContent("升级账号需要先绑定手机，请先在用户中心绑定手机")
                .setRightText("知道了");
    }
}

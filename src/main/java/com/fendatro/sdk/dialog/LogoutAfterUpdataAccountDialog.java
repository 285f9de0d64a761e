/*
 * Preset notice shown after an account upgrade. Its right button logs out through API and then
 * closes; no left text is set, so CommomDialog hides the left button.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

import com.fendatro.sdk.API;

/**
 * 账号升级后的提示，重新登录会注销当前账号，由游戏重新拉起登录
 */
public class LogoutAfterUpdataAccountDialog extends CommomDialog {

    public LogoutAfterUpdataAccountDialog() {
        setCancelable(false);
        setTitle("提示")
                .setRightText("重新登录")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        API.getInstance().logout(getActivity());
                        dismiss();
                    }
                });
    }

    /**
     * Call before showing, because the content is read when the view is built.
     */
    public void setBackLoginNotifyText(String text) {
        setContent(text);
    }
}

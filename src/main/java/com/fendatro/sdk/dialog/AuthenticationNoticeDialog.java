/*
 * Real-name notice that either hands its listener on to AuthenticationDialog or reports onFail
 * when closed.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

/**
 * 实名认证提示，去认证打开 AuthenticationDialog，关闭回调 onFail
 */
public class AuthenticationNoticeDialog extends CommomDialog {
    private AuthenticationDialog.AuthenticationListener authenticationListener;

    public AuthenticationNoticeDialog() {
        setTitle("实名认证")
                .setContent("根据国家相关规定，游戏用户需要完成实名认证")
                .setLiftText("关闭")
                .setRightText("去认证")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setAuthenticationListener only
                        // has to be called before the click. The new dialog is shown through this
                        // fragment's manager before this one is dismissed.
                        AuthenticationDialog dialog = new AuthenticationDialog();
                        dialog.setAuthenticationListener(authenticationListener);
                        dialog.show(getFragmentManager(), "authenticationDialog");
                        dismiss();
                    }
                });
    }

    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    protected void onLeftClick() {
        // A null listener is allowed; closing then only dismisses the dialog.
        if (authenticationListener != null) {
            authenticationListener.onFail();
        }
        dismiss();
    }
}

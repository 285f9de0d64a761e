/*
 * Dialog with three login buttons whose ids are resolved by name at run time. A click closes the
 * dialog and starts a YSDK login on the matching platform.
 */
package com.fendatro.third;

import android.view.View;

import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.utils.RUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 选择登录方式：QQ、微信、游客
 */
public class ChooseLoginTypeActivity extends BaseDialogFragment implements View.OnClickListener {
    private View fendatro_btn_qq, fendatro_btn_wx;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_choose_login";
    }

    @Override
    public void initView(View view) {
        // The dialog cannot be canceled, so back or a tap outside does not close it without a
        // choice.
        setCancelable(false);
        fendatro_btn_qq = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_qq"));
        fendatro_btn_qq.setOnClickListener(this);
        fendatro_btn_wx = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_wx"));
        fendatro_btn_wx.setOnClickListener(this);
        view.findViewById(RUtils.addRInfo("id", "fendatro_btn_guest")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing with state loss allowed keeps this working even after the host has saved its
        // state.
        dismissAllowingStateLoss();
        if (view == fendatro_btn_qq) {
            YSDKApi.login(ePlatform.QQ);
        } else if (view == fendatro_btn_wx) {
            YSDKApi.login(ePlatform.WX);
        } else {
            YSDKApi.login(ePlatform.Guest);
        }
    }
}

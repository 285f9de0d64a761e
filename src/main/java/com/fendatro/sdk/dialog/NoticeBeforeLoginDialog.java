/*
 * Web notice dialog: the fragment tag given at show time is the address loaded into the WebView,
 * and the close icon dismisses the dialog.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.webkit.WebView;

import com.fendatro.sdk.utils.RUtils;

/**
 * 公告，显示 show 时传入的tag（公告地址）
 */
public class NoticeBeforeLoginDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_web_notice";
    }

    @Override
    public void initView(View view) {
        view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_webview"))).loadUrl(getTag());
    }
}

/*
 * Changes the account password. Submit posts the trimmed old and new passwords as changePwd, and
 * on success a toast appears and the dialog closes.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * Description :修改密码
 */
public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText fendatro_et_old_password, fendatro_et_new_password;
    private View fendatro_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_change_psd";
    }

    @Override
    public void initView(View view) {
        fendatro_et_old_password = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_old_password"));
        fendatro_et_new_password = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_new_password"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the close view is compared, so any other clicked view, here the submit button, goes
        // on to submission.
        if (view == fendatro_iv_close_dia) {
            dismiss();
            return;
        }
        // Both fields are required. A field of only spaces passes this check and is sent as an
        // empty string after trimming.
        if (TextUtils.isEmpty(fendatro_et_old_password.getText()) || TextUtils.isEmpty(fendatro_et_new_password.getText())) {
            ToastUtils.toastShow(mContext, "请输入原密码和新密码");
            return;
        }
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("changePwd")
                .addParams("oldpwd", fendatro_et_old_password.getText().toString().trim())
                .addParams("newpwd", fendatro_et_new_password.getText().toString().trim())
                .isShowprogressDia(mContext, true, "正在修改密码")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    // The dialog is dismissed only on success; the error path is left to
                    // CallBackAdapter.
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(mContext, "密码修改成功");
                        dismiss();
                    }
                });
    }
}

/*
 * Account login and registration form with one click handler for both buttons. The handler reads
 * the trimmed account and password and refuses empty input with a toast. Otherwise it hands this
 * dialog and the credentials to LoginControl, which decides what follows. The account field is
 * prefilled from the last saved login.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fendatro.sdk.LoginControl;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * Description :账号登录与注册
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText fendatro_et_account, fendatro_et_password;
    private View fendatro_btn_login;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_login";
    }

    @Override
    public void initView(View view) {
        // Not cancelable, so back presses and outside taps do not close the form.
        setCancelable(false);
        fendatro_et_account = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_account"));
        fendatro_et_password = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_password"));
        fendatro_btn_login = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_login"));
        fendatro_btn_login.setOnClickListener(this);
        view.findViewById(RUtils.addRInfo("id", "fendatro_btn_register")).setOnClickListener(this);
        LoginReturn last = LoginInfoUtils.getLastAccount();
        // With no saved account the field stays empty.
        if (last != null) {
            fendatro_et_account.setText(last.getUname());
        }
    }

    @Override
    public void onClick(View view) {
        String uname = fendatro_et_account.getText().toString().trim();
        String pwd = fendatro_et_password.getText().toString().trim();
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
            ToastUtils.toastShow(mContext, "请输入账号和密码");
        } else if (view == fendatro_btn_login) {
            LoginControl.getInstance().accountLogin(this, uname, pwd);
        } else {
            LoginControl.getInstance().register(this, uname, pwd);
        }
    }
}

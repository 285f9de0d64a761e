/*
 * Collects the user's real name and ID card number and submits them, together with the current
 * user name, through the setFcm action. On success it marks the session's fcm as "1", posts an
 * AuthenticationEvent, which AccountDialog uses to hide its verification entry, shows a toast,
 * calls the optional listener's onSuccess and dismisses. Tapping the close icon calls onFail and
 * closes with dismissAllowingStateLoss.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AuthenticationEvent;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CustomEditText;

import de.greenrobot.event.EventBus;

/**
 * Description :实名认证
 */

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia;
    private CustomEditText fendatro_et_authentication, fendatro_et_input_id;
    private Button fendatro_btn_submit;

    /**
     * Optional. When it is null, the outcome is reported only through the event and the toast.
     */
    private AuthenticationListener authenticationListener;

    public void setAuthenticationListener(AuthenticationListener authenticationListener){
        this.authenticationListener = authenticationListener;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        // 关闭
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        // 输入姓名
        fendatro_et_authentication = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_authentication"));
        // 输入身份证号
        fendatro_et_input_id = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_input_id"));
        // 提交
        fendatro_btn_submit = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        // 标题
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
    }

    @Override
    public void onClick(View view) {
        // Closing counts as a failed verification, so the listener hears onFail before the dialog
        // goes away. dismissAllowingStateLoss still closes it if the host's state has already been
        // saved.
        if (view == fendatro_iv_close_dia) {
            if (authenticationListener != null) {
                authenticationListener.onFail();
            }
            //关闭dialog
            dismissAllowingStateLoss();

        } else if (view == fendatro_btn_submit) {
            //提交
            if (TextUtils.isEmpty(fendatro_et_authentication.getText())) {
                // The field's hint text doubles as the error message, so the toast repeats the
                // prompt of the empty field.
                Toast.makeText(mContext, fendatro_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(fendatro_et_input_id.getText())) {
                Toast.makeText(mContext, fendatro_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Both inputs are trimmed before sending, and a progress dialog is shown while the
            // request runs.
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", SDK.getInstance().getUser().getUsername())
                    .isShowprogressDia(mContext, true)
                    .addParams("idcard", fendatro_et_input_id.getText().toString().trim())
                    .addParams("truename", fendatro_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            // A null result does nothing: the session is not updated, no event is
                            // posted and the dialog stays open.
                            if (data != null) {
                                BaseInfo.gSessionObj.setFcm("1");
                                EventBus.getDefault().post(new AuthenticationEvent());
                                Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                                if (authenticationListener != null) {
                                    authenticationListener.onSuccess();
                                }
                                dismiss();

                            }
                        }

                        @Override
                        protected void onError(int errorCode, String error) {
                            // Shows the server's error text. The listener is not called and the
                            // dialog stays open.
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }


    /**
     * Verification outcome for the caller. onSuccess follows a successful submit; onFail is called
     * only from the close icon, not on request errors.
     */
    public interface AuthenticationListener {
        void onSuccess();

        // 关闭实名验证
        void onFail();
    }


    @Override
    public String getLayoutId() {
        return "fendatro_dialog_authentication";
    }
}

/*
 * Binds a phone number to the current account in two server steps. phoneCode sends an SMS code and
 * starts the button countdown, then bindPhone submits the phone number with the code. All three
 * buttons share one onClick, which reads the phone field first and checks it before either
 * request. A successful bind marks the global session as phone-bound and then calls the listener's
 * onSuccess; closing the dialog calls onFail.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

/**
 * Description :绑定手机
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText fendatro_et_phone, fendatro_et_code;
    private CountDownTimerButton fendatro_btn_getverificationcode;
    private View fendatro_iv_close_dia, fendatro_btn_submit;
    /**
     * Optional; when it is null, success and close still dismiss the dialog without notifying
     * anyone.
     */
    private BindPhoneListener bindPhoneListener;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_bind_phone";
    }

    @Override
    public void initView(View view) {
        fendatro_et_phone = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_phone"));
        fendatro_et_code = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_code"));
        fendatro_btn_getverificationcode = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_getverificationcode"));
        fendatro_btn_getverificationcode.setOnClickListener(this);
        fendatro_btn_submit = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read before branching, so an empty phone field blocks both requests with one toast.
        final String phone = fendatro_et_phone.getText().toString().trim();
        // Close is tested before the phone check, so the dialog can be closed while the field is
        // empty.
        if (view == fendatro_iv_close_dia) {
            if (bindPhoneListener != null) {
                bindPhoneListener.onFail();
            }
            dismiss();
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mContext, "请输入手机号");
        } else if (view == fendatro_btn_getverificationcode) {
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("phoneCode")
                    .addParams("phone", phone)
                    .isShowprogressDia(mContext, true, "正在获取验证码")
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            ToastUtils.toastShow(mContext, "验证码已成功发送");
                            // The countdown starts only after the server accepts the request; a
                            // failed request leaves the button untouched.
                            fendatro_btn_getverificationcode.startTimer();
                        }
                    });
        } else if (view == fendatro_btn_submit) {
            // Emptiness is checked on the raw text, so a code of only spaces passes and is sent as
            // an empty string after trimming.
            if (TextUtils.isEmpty(fendatro_et_code.getText())) {
                ToastUtils.toastShow(mContext, "请输入手机验证码");
                return;
            }
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("bindPhone")
                    .addParams("phone", phone)
                    .addParams("code", fendatro_et_code.getText().toString().trim())
                    .isShowprogressDia(mContext, true, "正在绑定")
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            // gSessionObj must already exist from login. The flag is set before
                            // the listener runs, so onSuccess sees the account as bound.
                            BaseInfo.gSessionObj.setBindPhone("1");
                            ToastUtils.toastShow(mContext, "绑定成功");
                            if (bindPhoneListener != null) {
                                bindPhoneListener.onSuccess();
                            }
                            dismiss();
                        }
                    });
        }
    }

    /**
     * In this dialog, onFail fires only from the close button, and a failed request calls neither
     * method.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail();
    }
}

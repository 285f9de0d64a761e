/*
 * Upgrades the logged-in account to a new user name and password, confirmed with an SMS code. The
 * user first requests a code with the accountUpCode action, which starts the button's countdown
 * only on success. The user then fills in name, password and code and submits; after checking that
 * no field is empty, the dialog sends accountUp with type "2" and the user id. On success it
 * deletes the old locally saved account, resets the global upgrade flags, updates the session user
 * name and posts an AccountUpgradeEvent, which AccountDialog turns into a re-login prompt.
 * Touching outside does not cancel the dialog; it closes only through the close icon or a
 * successful upgrade.
 */
package com.fendatro.sdk.dialog;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

import de.greenrobot.event.EventBus;

public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia;
    private EditText fendatro_et_ungraccount_password, fendatro_account_input_account, fendatro_verificationcode_input;
    /**
     * Countdown button. startTimer is called only after the code request succeeds, so a failed
     * request leaves the button usable at once.
     */
    private CountDownTimerButton fendatro_btn_getverificationcode;
    private Button fendatro_btn_upgrade_account;
    private CheckBox fendatro_cb_upgrade_hide_show;

    /**
     * View.setBackground, used below for the title, needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        // The title gets no click listener here; it is kept only to restyle it.
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));

        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_account_input_account = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_account_input_account"));
        fendatro_et_ungraccount_password = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_ungraccount_password"));
        fendatro_verificationcode_input = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_verificationcode_input"));
        fendatro_btn_getverificationcode = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_getverificationcode"));
        fendatro_btn_getverificationcode.setOnClickListener(this);
        fendatro_btn_upgrade_account = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_upgrade_account"));
        fendatro_btn_upgrade_account.setOnClickListener(this);
        fendatro_cb_upgrade_hide_show = (CheckBox) view.findViewById(RUtils.addRInfo("id", "fendatro_cb_upgrade_hide_show"));
        fendatro_cb_upgrade_hide_show.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                if (isChecked) {
                    //设置EditText的密码为可见的
                    fendatro_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置密码为不可见的
                    fendatro_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //将文本框中的光标移动到末尾，方便用户输入
                fendatro_et_ungraccount_password.setSelection(fendatro_et_ungraccount_password.length());
            }
        });

        // 渠道 1 和 68 以外修改颜色
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            // Removes the layout's background drawable, then gives the title and the upgrade
            // button a solid blue color. Channels "1" and "68" keep the layout's own styling.
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xff3389EC);
            fendatro_btn_upgrade_account.setBackgroundColor(0xff3389EC);
        }

        //点击其他空间dialog不会关闭
        setCancelable(false);

    }


    /**
     * 账号升级
     *
     * @param verificationcode_input 手机验证号
     */
    private void setAccountUpgrade(final String uName, final String passWord, String verificationcode_input) {
        // 防止重复点击
        if (CommonUtils.isFastDoubleClick(300)) {
            // A second call within 300 ms returns silently, so one tap cannot send two upgrade
            // requests.
            return;
        }
        // All three inputs are trimmed by onClick before they arrive here. The uid comes from the
        // SDK's current user, and type "2" selects the upgrade itself rather than the status
        // query.
        HttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(mContext, true, "正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uName)
                .addParams("pwd", passWord)
                .addParams("phone_code", verificationcode_input)
                .addParams("uid", "" + SDK.getInstance().getUser().getUserID())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int errorCode, String error) {
                        // Shows the server's error text. The dialog stays open with its input
                        // kept, so the user can retry.
                        ToastUtils.toastShow(mContext, error);
                    }

                    // Order matters here: the local account is deleted using the session name
                    // before setUname overwrites it with the new name.
                    @Override
                    protected void onNext(BaseData data) {
                        // 删除本地保存的旧账号
                        LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getUname());
                        // AccountDialog reads this flag when it handles the event, so setting it
                        // to 0 hides its upgrade entry.
                        BaseInfo.isHaveAccountUpgrade = 0;
                        Constants.FENDATRO_ISUPDATA_ACCOUNT = true; // 更新成功
                        BaseInfo.gSessionObj.setUname(uName); // 把升级后的账号名给全局变量里

                        // 当更新成功就发广播通知 账号中心的 账号升级是否显示
                        EventBus.getDefault().post(new AccountUpgradeEvent(uName));

                        // Dismisses only after the event is posted, so AccountDialog handles the
                        // upgrade first.
                        dismiss();
                    }
                });

    }


    @Override
    public void onClick(View view) {
        // Fields are checked in order: account, then password, then code. The first empty one
        // shows a toast and stops. The checks use the raw text, and trimming happens only when the
        // values are passed on.
        if (view == fendatro_btn_upgrade_account) {
            //升级账号
            if (TextUtils.isEmpty(fendatro_account_input_account.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(fendatro_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(mContext, "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(fendatro_verificationcode_input.getText())) {
                ToastUtils.toastShow(mContext, "请输入手机验证码");
                return;
            }

            setAccountUpgrade(fendatro_account_input_account.getText().toString().trim(), fendatro_et_ungraccount_password.getText().toString().trim(), fendatro_verificationcode_input.getText().toString().trim());


        } else if (view == fendatro_btn_getverificationcode) {
            // 防止重复点击
            if (CommonUtils.isFastDoubleClick(300)) {
                // Ignores a second tap within 300 ms so that two code requests are not sent.
                return;
            }
            doGetCode();

        } else if (fendatro_iv_close_dia == view) {
            dismiss();
        }
    }

    /**
     * 请求验证码
     */
    private void doGetCode() {
        // Only the action name is sent; this dialog gives no phone number, so the code goes to
        // whatever the server has on record.
        HttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(mContext, true, "正在获取验证码")
                .addDo("accountUpCode")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int errorCode, String error) {
                        ToastUtils.toastShow(mContext, error);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        // Confirms that the code was sent, then starts the countdown on the
                        // button.
                        ToastUtils.toastShow(mContext, "验证码已成功发送");
                        // 短信验证码开始计时
                        fendatro_btn_getverificationcode.startTimer();
                    }
                });
    }


    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_upgrade";
    }
}

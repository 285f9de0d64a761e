/*
 * Shows the account-center dialog, where a logged-in user picks password change, phone binding,
 * identity verification, logout or account upgrade, and each choice opens another dialog or sends
 * a request. When the view is built it registers with EventBus and asks the server whether the
 * account can be upgraded; the upgrade entry is shown only when the reply's state is 1. While the
 * view exists, events posted by the other dialogs drive it: an upgrade closes it and opens a
 * re-login notice, an account change closes it, and a verification result hides or shows the
 * verification entry. onDestroyView undoes the registration made in initView. Tapping the title
 * ten times runs a simulated payment report, but only on devices whose IMEI is in
 * BaseInfo.internal_imei.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.AuthenticationEvent;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AccountUpResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description :用户中心dialog
 */

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Views found in initView; onClick tells them apart by reference, so each must be assigned
     * before any click arrives.
     */
    private TextView fendatro_tv_top_title, fendatro_change_psd, fendatro_tv_binding_phone, fendatro_tv_registration, fendatro_tv_unsubscribe, fendatro_tv_account_upgrade;
    /**
     * Set by the host. If it is null, a successful logout is still reported through SDK.onResult.
     */
    private LogOutListern logOutListern;
    private ImageView fendatro_iv_close_dia;
    /**
     * Holds the last reply from getAccountUpgrade; it stays null until that request succeeds.
     */
    private AccountUpResult accountUp;


    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public void initView(View view) {
        // Registers so the onEvent handlers below receive events. The matching unregister is in
        // onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_tv_top_title.setOnClickListener(this);
        fendatro_change_psd = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_change_psd"));
        fendatro_change_psd.setOnClickListener(this);
        fendatro_tv_binding_phone = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_binding_phone"));
        fendatro_tv_binding_phone.setOnClickListener(this);
        fendatro_tv_registration = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_registration"));
        fendatro_tv_registration.setOnClickListener(this);
        fendatro_tv_unsubscribe = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_unsubscribe"));
        fendatro_tv_unsubscribe.setOnClickListener(this);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_tv_account_upgrade = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_account_upgrade"));
        fendatro_tv_account_upgrade.setOnClickListener(this);
        // Runs on every initView. Until the reply arrives, the upgrade entry keeps the visibility
        // set in the layout.
        getAccountUpgrade();

    }

    /**
     * 获取账号是否要升级的信息
     */
    private void getAccountUpgrade() {
        // With type "1", the accountUp action returns the upgrade status. AccountUpgradeDialog
        // uses the same action with type "2" to perform the upgrade itself.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("accountUp")
                .addParams("uid", "" + SDK.getInstance().getUser().getUserID())
                .addParams("type", "1")
                .build()
                .execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {
                    @Override
                    protected void onNext(AccountUpResult result) {
                        accountUp = result;
                        // A reply without info leaves the entry unchanged. Otherwise only state 1
                        // shows it; any other value, such as 0, hides it.
                        if (result.getInfo() != null) {
                            if (result.getInfo().getState() == 1) {
                                fendatro_tv_account_upgrade.setVisibility(View.VISIBLE);
                            } else {
                                fendatro_tv_account_upgrade.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (fendatro_change_psd == view) {
            new ChangePsdDialog().show(getFragmentManager(), "userCenterDialog");

        } else if (fendatro_iv_close_dia == view) {
            dismiss();

        } else if (view == fendatro_tv_binding_phone) {
            // The session stores bind status as a string, and "1" means a phone is already bound,
            // so only a toast is shown. Any other value opens the binding dialog.
            if (BaseInfo.gSessionObj.getBindPhone().equals("1")) {
                ToastUtils.toastShow(mContext, "该账户已绑定手机");
            } else {
                new BindingPhoneDialog().show(getFragmentManager(), "bindingPhoneDialog");
            }
        } else if (view == fendatro_tv_registration) {
            // 进行实名验证
            if (BaseInfo.gSessionObj.getFcm().equals("1")) {
                ToastUtils.toastShow(mContext, "该账户已完成实名验证");
            } else {
                new AuthenticationDialog().show(getFragmentManager(), "authenticationDialog");

            }

        } else if (view == fendatro_tv_unsubscribe) {
            // Logs out on the server behind a progress dialog. Only on success does it report code
            // 8 to the SDK callback, notify the listener, store isautologin as false and close the
            // dialog.
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .isShowprogressDia(mContext, true, "正在注销")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn sessionObj) {
                            SDK.getInstance().onResult(8, "logout success");
                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }
                            SPUtils.put(mContext, "isautologin", false);
                            dismiss();
                        }

                        @Override
                        protected void onError(int errorCode, String error) {
                            // Leaves the failure to CallBackAdapter's default handling. Nothing
                            // else happens, so the dialog stays open and the auto-login setting is
                            // unchanged.
                            super.onError(errorCode, error);
                        }
                    });
        } else if (view == fendatro_tv_account_upgrade) {
            // AccountUpgradeDialog asks for an SMS verification code, so it opens only when a
            // phone is bound. Otherwise the hint dialog opens instead.
            if (BaseInfo.gSessionObj.getBindPhone().equals("1")) {
                new AccountUpgradeDialog().show(getFragmentManager(), "accountUpgradeDialog");
            } else {
                new AccountUpgradeHintDialog().show(getFragmentManager(), "accountUpgradeHintDialog");
            }
        } else if (view == fendatro_tv_top_title) {
            // 模拟上报
            emulateReport();
        }

    }

    /**
     * unbinding the EventBus
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. Without it, EventBus would keep delivering
        // events to a dialog whose views are gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 升级成功后需要退出重新登陆
     */
    public void onEvent(AccountUpgradeEvent event) {
        // Reads the global flag rather than the event. AccountUpgradeDialog sets it to 0 before
        // posting, so after an upgrade the entry is hidden.
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            fendatro_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            fendatro_tv_account_upgrade.setVisibility(View.GONE);
        }
        dismiss();
        // The re-login notice is shown after this dialog dismisses itself. Its text tells the user
        // to sign in again with the new account and password.
        LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();
        dialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        dialog.show(getFragmentManager(), "logoutAfterUpdataAccountDialog");
    }

    /**
     * 账户改变 --- 退出
     */
    public void onEventMainThread(AccountChangeEvent event) {
        // EventBus calls onEventMainThread handlers on the main thread, so dismiss runs on the UI
        // thread.
        dismiss();
    }

    /**
     * 实名认证事件
     */
    public void onEvent(AuthenticationEvent event) {
        // With no session object, visibility is left as it is. An fcm value of "1" hides the
        // entry, and any other value shows it.
        if (BaseInfo.gSessionObj != null) {
            if (BaseInfo.gSessionObj.getFcm().equals("1")) {
                fendatro_tv_registration.setVisibility(View.GONE);
            } else {
                fendatro_tv_registration.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 模拟付费上报
     */
    private void emulateReport() {
        // 仅在渠道 1 或 68 且配置了 FENDATRO_JRTT_APPIID 时生效
        if ((BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68"))
                && CommonUtils.getIntFromMateData(getActivity(), "FENDATRO_JRTT_APPIID") != 0) {
            // Runs only for channel "1" or "68" with a non-zero FENDATRO_JRTT_APPIID meta-data value.
            Log.i("fendatro", "emulateReport");
            // 连续点击10次后, 内部设备才进行模拟上报
            if (IsFastClickUtils.isTenClick()) {
                // Compares the device IMEI with each entry of the internal list. On the first
                // match it reports once and returns; with no match nothing is reported and the tap
                // counter is not reset.
                Log.i("fendatro", "emulateReport1");
                final List<String> internal_imeiList = BaseInfo.internal_imei;
                String internal_imei = CommonUtils.getImei();

                for (int i = 0; i < internal_imeiList.size(); i++) {
                    if (internal_imeiList.get(i).equals(internal_imei)) {
                        Log.i("fendatro", "internal_imeiList.i is " + internal_imeiList.get(i));


                        // Builds a one-item order at price 6. Both the product id and the order id
                        // are the current time in milliseconds, so each report uses new ids.
                        PayParams params = new PayParams();
                        params.setProductName("张三");
                        params.setProductId(String.valueOf(System.currentTimeMillis()));
                        params.setBuyNum(1);
                        params.setPrice(6f);
                        params.setOrderID(String.valueOf(System.currentTimeMillis()));

                        // Passes the current channel id, which the outer check limits to "1" or
                        // "68".
                        LogReportUtils.getDefault().onPayReportEmulate(params, BaseInfo.gChannelId, true);

                        Toast.makeText(getActivity(),"模拟付费上报",Toast.LENGTH_LONG).show();

                        // Resets the counter, so another ten taps are needed before the next
                        // report.
                        IsFastClickUtils.resetTenClick();

                        return;
                    }
                }

            }
        }

    }

    @Override
    public String getLayoutId() {
        // Layout resource name, looked up by name rather than by R constant.
        return "fendatro_dialog_account";
    }
}

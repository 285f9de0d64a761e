/*
 * Drives the official account login. login chooses between automatic login with the last saved
 * account and the manual LoginDialog. accountLogin, register and startAutoLogin each post a
 * request to the base server URL. Every successful login ends in onLoginSuccess, which stores the
 * server reply as the global session, builds an SDKUser, saves the account, turns auto-login on
 * and finally notifies the game through SDK.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.content.Context;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.dialog.LoginDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.SPUtils;

/**
 * 官方账号登录：登录框、注册、自动登录
 */
public class LoginControl {
    private static LoginControl instance;

    public static LoginControl getInstance() {
        if (instance == null) {
            instance = new LoginControl();
        }
        return instance;
    }

    /**
     * 有保存的账号且开启自动登录时自动登录，否则弹出登录框
     */
    public void login(Activity activity, String flag) {
        Log.i("fendatro", "login flag : " + flag);
        LoginReturn last = LoginInfoUtils.getLastAccount();
        // Needs both a saved account and the isautologin flag; the flag defaults to false, so
        // without a stored setting the dialog is shown.
        if (last != null && (Boolean) SPUtils.get(activity, "isautologin", false)) {
            startAutoLogin(activity, last.getUid(), last.getUname(), true, last.getKey(), last.getGkey());
        } else {
            new LoginDialog().show(activity.getFragmentManager(), "loginDialog");
        }
    }

    /**
     * isauto only appears in the log. context must be an Activity, because the error path casts it
     * in order to open the login dialog.
     */
    public void startAutoLogin(final Context context, String uid, String userName, boolean isauto, String key, String gkey) {
        Log.i("fendatro", "autoLogin " + userName + " isauto : " + isauto);
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("autoLogin")
                .addParams("uid", uid)
                .addParams("uname", userName)
                .addParams("key", key)
                .addParams("gkey", gkey)
                .isShowprogressDia(context, true, "正在登录")
                .build()
                .execute(new LoginCallback(context, null) {
                    @Override
                    protected void onError(int code, String message) {
                        // The base error handling runs first, then the manual login dialog
                        // replaces the failed auto-login.
                        super.onError(code, message);
                        // 自动登录失败，改为手动登录
                        new LoginDialog().show(((Activity) context).getFragmentManager(), "loginDialog");
                    }
                });
    }

    public void accountLogin(BaseDialogFragment dialog, String uname, String pwd) {
        // Passing the dialog lets LoginCallback dismiss it on success.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .isShowprogressDia(dialog.getActivity(), true, "正在登录")
                .build()
                .execute(new LoginCallback(dialog.getActivity(), dialog));
    }

    /**
     * 注册成功后用返回的 key 自动登录
     */
    public void register(final BaseDialogFragment dialog, final String uname, String pwd) {
        // Taken once so that the callbacks below hold the Activity even after the dialog is
        // dismissed.
        final Activity activity = dialog.getActivity();
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("register")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .isShowprogressDia(activity, true, "正在注册")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn result) {
                        LogReportUtils.getDefault().onRegisterSuccReport(activity, uname);
                        dialog.dismiss();
                        // On success, the new account's uid, name, key and gkey go to
                        // ControlCenter, not to onLoginSuccess.
                        ControlCenter.getInstance().registerSuccess(activity, result.getUid(), result.getUname(), true, result.getKey(), result.getGkey());
                    }

                    @Override
                    protected void onError(int code, String message) {
                        LogReportUtils.getDefault().onRegisterErrorReport(code, message);
                        super.onError(code, message);
                    }
                });
    }

    /**
     * Both arguments are ignored; login goes to the channel adapter, or nowhere if none exists
     * yet.
     */
    public void tencentLogin(Activity activity, String flag) {
        UserPlugin.getInstance().login();
    }

    private void onLoginSuccess(Context context, LoginReturn result) {
        // Set before setSdkUser so its uid comparison finds this reply and keeps it as the
        // session. For example, uid "1001" parses to 1001 and turns back into "1001", so it
        // matches. A uid of "0012" parses to 12, and "12" does not match, so the session is
        // replaced.
        BaseInfo.gSessionObj = result;
        SDKUser user = new SDKUser();
        // A non-numeric uid throws NumberFormatException here, before anything is saved or
        // reported.
        user.setUserID(Integer.parseInt(result.getUid()));
        user.setUsername(result.getUname());
        user.setSessionid(result.getSessionid());
        user.setToken(result.getToken());
        user.setThirdUserID(result.getUid());
        SDK.getInstance().setSdkUser(user);
        LoginInfoUtils.saveAccount(result);
        SPUtils.put(context, "isautologin", true);
        FloatView.getInstance().showFloatView();
        LogReportUtils.getDefault().onLoginReport(result);
        // The game is told last, after the session, saved account, float view and report are in
        // place.
        SDK.getInstance().onLoginResult(user);
    }

    private class LoginCallback extends CallBackAdapter<LoginReturn> {
        private Context context;
        private BaseDialogFragment dialog;

        LoginCallback(Context context, BaseDialogFragment dialog) {
            super(LoginReturn.class);
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        protected void onNext(LoginReturn result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            onLoginSuccess(context, result);
        }

        @Override
        public void onErrorData(int code, String error, String url, String params) {
            LogReportUtils.getDefault().onLoginErrorReport(error, url, params);
        }
    }
}

/*
 * Sits between a game and a login/payment platform, choosing per channel between the platform's
 * own screens and a third-party channel plugin. init reads app settings from manifest meta-data,
 * registers mSDKListener with SDK, and sends a one-time activation request. Login and pay first
 * ask the server which platform handles them, keep the answer in mLoginPlatformFlag,
 * isGetLoginType and isGetOreder, and then open the platform's own login or pay dialog or call
 * UserPlugin or PayPlugin. Numeric result codes come back through mSDKListener.onResult and are
 * mapped onto the game's SDKCallBack. The Activity lifecycle methods forward to SDK and to
 * LogReportUtils.
 */
package com.fendatro.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.SDKListener;
import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.PayPlugin;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.LoginControl;
import com.fendatro.sdk.dialog.NoticeBeforeLoginDialog;
import com.fendatro.sdk.dialog.PayDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AppInfo;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.GetOrderResult;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.NewsResult;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.model.WxPlatform;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public class ConnectSDK {


    /**
     * Created on first getInstance call and reused afterwards, so every caller shares the flags
     * and pay parameters below.
     */
    private static ConnectSDK mInstance;
    private Activity mActivity;
    /**
     * Static, so it outlives any one instance; each init call replaces it, and mSDKListener reads
     * it for every result.
     */
    private static SDKCallBack mSDKCallBack;

    /**
     * Platform value that selects the third-party channel plugin; it is compared with the platform
     * string the server returns.
     */
    private final String THIRD_PLATFORM = "0";

    /**
     * Platform value that selects the platform's own login and pay screens.
     */
    private final String OFFICIAL_PLATFORM = "1";

    /**
     * Starts as third-party and is only overwritten by a successful login-type response in
     * getLoginType.
     */
    private String mLoginPlatformFlag = THIRD_PLATFORM;

    /**
     * True while an order or pay-type request is running, so sdkPay can turn away a second order
     * during that time.
     */
    private boolean isGetOreder = false;
    /**
     * Set only after the server has reported the login platform; until then sdkLogin fetches it
     * first, and onLoginResult skips the extLogin request.
     */
    private boolean isGetLoginType = false;
    private boolean isLoginAfter = false;

    private int getLoginTypeCnt = 0;

    /**
     * Optional listener told about every extLogin outcome in onLoginResult, success or failure,
     * separately from the game callback.
     */
    private onAuthResultListener onAuthResult;

    private PayParams mPayParams;

    /**
     * Creates the object on first use, so this getter never returns null; sdkPay later replaces it
     * with the game's own object.
     */
    public PayParams getPayParams() {
        if (mPayParams == null) {
            mPayParams = new PayParams();
        }
        return mPayParams;
    }

    public interface onAuthResultListener {
        void onAuthResult(boolean isSuc, int ret, String msg, SDKUser user);
    }

    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    /**
     * True only on an official channel, for a pay code (10 success, 11 fail, 33 cancel), once
     * Constants.ISPAYCALLBACK is set. The listener's pay branch sets that flag, so while it stays
     * true, later pay codes on official channels are dropped before they reach the game.
     */
    private boolean isOfficalPayCallBack(int code) {

        return isOffical() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, SDKCallBack callBack) {
        init(activity, null, savedInstanceState, callBack);
    }

    public void initSDK(Activity activity, Fragment fragment, Bundle savedInstanceState, SDKCallBack callBack) {
        init(activity, fragment, savedInstanceState, callBack);
    }

    /**
     * Order matters: setAppInfo runs before activateGame and the isOffical check, both of which
     * read BaseInfo fields, and the listener is registered before any onResult call. On official
     * channels init success (code 1) is reported at once; otherwise the channel plugin's initThird
     * reports it.
     */
    private void init(final Activity curActivity, Fragment fragment, Bundle savedInstanceState, final SDKCallBack sdkCallBack) {

        this.mActivity = curActivity;
        // Only shows a dialog; init carries on either way.
        paramsWarnning(mActivity);
        setAppInfo(mActivity);

        mSDKCallBack = sdkCallBack;

        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().setContext(curActivity);

        activateGame(curActivity);

        if (!isOffical()) {
            SDK.getInstance().initThird(curActivity);
        } else {
            Log.i("fendatro", "mLoginPlatformFlag is fendatro");
            SDK.getInstance().onResult(1, "init success");
        }

        //初始化统计
        LogReportUtils.getDefault().initLogReport(curActivity);
        LogReportUtils.getDefault().initCrashReport(curActivity);
        LogReportUtils.getDefault().onCreateReport(curActivity);

    }

    /**
     * 游戏必须参数告警
     */
    private void paramsWarnning(final Activity curActivity) {
        // A game id of 0 counts as missing, like an empty app key; either one brings up the
        // blocking dialog below.
        int gameId = CommonUtils.getIntFromMateData(curActivity, "FENDATRO_GAME_ID");
        String gameKey = CommonUtils.getStringFromMateData(curActivity, "FENDATRO_APP_KEY");
        if (gameId == 0 || TextUtils.isEmpty(gameKey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + gameId + "\nappkey : " + gameKey);
            // Can't be cancelled, so the only way out is the button, which finishes the calling
            // Activity.
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    curActivity.finish();
                }
            });
            builder.show();
        } else {
            // The app key is masked in the log; only the id, agent id and site id are written out.
            Log.i("fendatro", "\nappid : " + gameId + "\nappkey : ******" +
                    "\nagentid : " + CommonUtils.getAgentId(curActivity) +
                    "\nsiteid :" + CommonUtils
                    .getSiteId(curActivity));
        }
    }


    /**
     * Maps numeric result codes to game callbacks: 1 and 2 init, 8 and 37 logout, 10, 11 and 33
     * pay, 34 exit, 36 extension data. Any other code is only logged.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(int flag, String msg) {
            Log.i("fendatro", "code : " + flag + ",message : " + msg);
            if (isOfficalPayCallBack(flag)) {
                Log.e("fendatro", "pay not callback,return");
                return;
            }

            switch (flag) {
                case 1:
                case 2:
                    mSDKCallBack.onInitResult(flag);
                    break;
                // Full logout: turns off the stored auto-login preference, reports the event,
                // removes the floating view and blanks the shared user before telling the game.
                // Code 37 only tells the game.
                case 8:
                    if (BaseInfo.gContext != null) {
                        // Skipped when no global context is set, so the auto-login preference
                        // stays as it was in that case.
                        SPUtils.put(BaseInfo.gContext, "isautologin", false);
                    }


                    LogReportUtils.getDefault().onEventReport(8);
                    FloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(flag);
                    break;
                case 37:
                    mSDKCallBack.onLogoutResult(flag);
                    break;
                case 33:
                case 11:
                case 10:
                    // Marks that a pay result has been delivered; isOfficalPayCallBack reads this
                    // flag to drop repeat pay codes on official channels.
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(flag);
                    // Only success (10) is reported to statistics, with the last params stored by
                    // sdkPay.
                    if (mActivity != null && 10 == flag) {
                        LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.PayType, true);
                    }

                    break;
                case 34:
                    // An exception from the game's exit callback or the exit report is caught and
                    // logged, so it does not escape the listener.
                    try {
                        mSDKCallBack.onExitResult(true);
                        LogReportUtils.getDefault().onExitResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("fendatro", "退出异常");
                    }

                    break;
                case 36:
                    // Passes the current channel id together with the message text to the game as
                    // extension data.
                    mSDKCallBack.onExtension(new ExtensionBean(BaseInfo.gChannelId, msg));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(SDKUser user, final boolean isCallBackToCp) {
            if (isCallBackToCp) {
                Log.e("fendatro", "call back to cp");
                mSDKCallBack.onLoginResult(user);

            } else {
                Log.e("fendatro", "not call back to cp");
            }
        }
    };

    /**
     * Asks the server for a notice, sending the given message as the uname parameter (getLoginType
     * passes an empty string).
     */
    private void startAnnouncementDia(final Activity curActivity, String message) {

        HttpUtils.getInstance().postBASE_URL()
                .addDo("news")
                .addParams("device_id", CommonUtils.getDeviceParams(curActivity))
                .addParams("uname", message)
                .build().execute(new CallBackAdapter<NewsResult>(NewsResult.class) {
            @Override
            protected void onNext(NewsResult newsResult) {

                // The notice is shown only when the response carries info with show equal to 1; a
                // missing info or any other value only logs.
                if (newsResult.getInfo() != null && newsResult.getInfo().getShow() == 1) {
                    NoticeBeforeLoginDialog noticeBeforeLoginDialog = new NoticeBeforeLoginDialog();
                    // The cast needs BaseInfo.gContext to hold an Activity, since the dialog is
                    // shown with that Activity's fragment manager.
                    noticeBeforeLoginDialog.show(((Activity) BaseInfo.gContext).getFragmentManager(), newsResult.getInfo().getUrl());
                } else {
                    Log.e("fendatro", "after login no news");
                }

            }


            @Override
            protected void onError(int code, String message) {
                Log.e("fendatro", "get news error : " + message);
            }
        });
    }

    /**
     * Builds AppInfo from manifest meta-data and hands it to ControlCenter.initPlatform; app id,
     * key, channel and QQ and WeChat app ids all come from there.
     */
    private void setAppInfo(Activity curActivity) {
        AppInfo appInfo = new AppInfo();


        appInfo.setCtx(curActivity);
        // Concatenated onto an empty string, so a missing game id is sent as the text "0".
        appInfo.setAppId("" + CommonUtils.getIntFromMateData(curActivity, "FENDATRO_GAME_ID"));
        appInfo.setAppKey(CommonUtils.getStringFromMateData(curActivity, "FENDATRO_APP_KEY"));

        // Channel defaults to 1 when the meta-data value is 0; for example, no FENDATRO_CHANNELID
        // entry gives channel "1".
        int channelId = 1;
        if (CommonUtils.getIntFromMateData(curActivity, "FENDATRO_CHANNELID") != 0) {
            channelId = CommonUtils.getIntFromMateData(curActivity, "FENDATRO_CHANNELID");
        }

        appInfo.setChannelId(channelId + "");
        appInfo.setQqAppId(CommonUtils.getStringFromMateData(curActivity, "FENDATRO_QQAPPID"));
        appInfo.setWxAppId(CommonUtils.getStringFromMateData(curActivity, "FENDATRO_WXAPPID"));

        Log.i("fendatro", "appinfo is " + appInfo.toString());

        ControlCenter.getInstance().initPlatform(appInfo);
    }


    /**
     * Sends activation only while the stored "jihuo" preference is false, and sets it only when
     * the response has ret 1. A failed or refused request leaves the flag false, so the next init
     * tries again.
     */
    private void activateGame(final Activity curActivity) {
        Log.e("fendatro", "jh");
        if (!(Boolean) SPUtils.get(curActivity, "jihuo", false)) {
            HttpUtils.getInstance().postJH_URL()
                    .addParams("appid", BaseInfo.gAppId)
                    .addParams("step", "3")
                    .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + System.currentTimeMillis() / 1000))
                    .addParams("platform", BaseInfo.gChannelId)
                    .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData baseData) {
                    if (baseData != null && baseData.getRet() == 1) {
                        Log.e("fendatro", "jh suc");
                        SPUtils.put(curActivity, "jihuo", true);
                    } else {
                        Log.e("fendatro", "jh already");
                    }
                }


                @Override
                protected void onError(int code, String message) {
                    Log.e("fendatro", "jh error");
                }
            });
        } else {
            android.util.Log.e("fendatro", "jh过了");
        }

    }

    /**
     * Official channels skip the request and open the platform login at once, without setting
     * isGetLoginType. For other channels the server's platform answer is stored, and the matching
     * login is started inside the response.
     */
    private void getLoginType(final Activity curActivity) {
        if (isOffical()) {
            fendatroLogin(curActivity, OFFICIAL_PLATFORM);
            return;
        }

        HttpUtils.getInstance().post().url("https://sdk-api.example/sdk/state.php")
                .addParams("json", "1")
                .addParams("platform", BaseInfo.gChannelId)
                .addDo("login")
                .isShowprogressDia(curActivity, true, "正在初始化，请稍后").build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onNext(WxPlatform wxPlatform) {
                LoadingDialog.cancelDialogForLoading();
                // A notice request goes out on every successful response, before the platform
                // value is checked.
                startAnnouncementDia(curActivity, "");
                if (wxPlatform != null) {
                    BaseInfo.LOG = 0;
                    isGetLoginType = true;
                    // Stored for later sdkLogin, sdkExit, sdkLogout and onLoginResult decisions;
                    // any value other than "1" goes to the channel plugin.
                    mLoginPlatformFlag = wxPlatform.getPlatform();

                    Log.i("fendatro", "mLoginPlatformFlag is " + mLoginPlatformFlag);

                    if (mLoginPlatformFlag.equals(OFFICIAL_PLATFORM)) {
                        Log.e("fendatro", "丸子登录platform = 1");
                        fendatroLogin(curActivity, OFFICIAL_PLATFORM);
                    } else {
                        Log.e("fendatro", "第三方登录platform = 0");
                        UserPlugin.getInstance().login();
                    }
                }

            }

            @Override
            protected void onError(int code, String message) {
                // Left false, so the next sdkLogin fetches the login type again.
                isGetLoginType = false;
                Log.e("fendatro", "ret is " + code + "  msg is " + message);

                ToastUtils.toastShow(curActivity, message);

            }
        });
    }

    /**
     * Returns early when IsFastClickUtils.isFastClick(300) reports true. If the login type is not
     * yet known, the login runs from getLoginType's response instead of here.
     */
    public void sdkLogin(final Activity curActivity) {
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("fendatro", "多次点击，返回...................");
            return;
        }
        //如果初始化回调未接收到则直接到getLoginType中请求
        if (!isGetLoginType) {
            Log.e("fendatro", "isGetLoginType = false");


            isLoginAfter = true;
            getLoginType(curActivity);
            return;
        }

        if (mLoginPlatformFlag.equals(OFFICIAL_PLATFORM)) {
            Log.e("fendatro", "丸子登录platform = 1");
            fendatroLogin(curActivity, OFFICIAL_PLATFORM);
        } else {
            Log.e("fendatro", "第三方登录platform = 1");
            UserPlugin.getInstance().login();
        }


    }


    private void fendatroLogin(Activity activity, final String flag) {

        LoginControl.getInstance().login(activity, flag);

    }

    private void tencentLogin(Activity ctx, String flag) {
        LoginControl.getInstance().tencentLogin(ctx, flag);
    }

    /**
     * Ignored when a fast repeat click is reported, with no Activity, with null params, or with a
     * price of exactly 0. Official channels open the platform pay dialog at once; otherwise the
     * server is first asked which platform takes the payment.
     */
    public void sdkPay(final Activity curActivity, final PayParams payParams) {
        if (IsFastClickUtils.isFastClick(400) || curActivity == null) {
            Log.e("wazi", "多次点击下单，返回...................");
            return;
        }
        if (payParams == null || payParams.getPrice() == 0f) {
            return;
        }

        // Kept so getThirdOrder and the success report in mSDKListener can read these params
        // later.
        mPayParams = payParams;


        if (isOffical()) {
            PayDialog.payDiaShow(curActivity);
            return;
        }


        // Only one pay-type request may run at a time; the flag is cleared on an official answer,
        // an empty answer or an error, and getThirdOrder clears it when its order request ends.
        if (!isGetOreder) {
            isGetOreder = true;

            HttpUtils.getInstance().post().url("https://sdk-api.example/sdk/state.php")
                    .addDo("pay")
                    .addParams("uname", SDK.getInstance().getUser().getUsername())
                    .addParams("json", "1")
                    .addParams("platform", BaseInfo.gChannelId)
                    .isShowprogressDia(curActivity, true, "正在获取订单...").build()
                    .execute(new Callback<WxPlatform>(WxPlatform.class) {
                @Override
                protected void onNext(WxPlatform wxPlatform) {

                    if (wxPlatform != null) {
                        android.util.Log.i("yx", "PayType result: " + wxPlatform.getPlatform());
                        if (wxPlatform.getPlatform().equals(OFFICIAL_PLATFORM)) {
                            isGetOreder = false;

                            PayDialog.payDiaShow(curActivity);

                        } else {
                            // The flag stays set; getThirdOrder sets it again and clears it only
                            // when the order response or error arrives.
                            getThirdOrder(curActivity, payParams);
                        }
                    } else {
                        isGetOreder = false;
                    }

                }

                @Override
                protected void onError(int code, String message) {
                    isGetOreder = false;
                    ToastUtils.toastShow(curActivity, message);
                }
            });
        } else {
            ToastUtils.toastShow(curActivity, "订单获取中，请勿重复下单");
        }

    }

    /**
     * Creates a server order from the stored pay params and the current user, then passes the
     * params, holding the server's order id, to PayPlugin.
     */
    private void getThirdOrder(final Activity curActivity, final PayParams payParams) {
        isGetOreder = true;

        HttpUtils.getInstance().post().url("https://sdk-api.example/sdk/pm.php").addDo("lyOrder")

                .addParams("op", "lyOrder")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", System.currentTimeMillis() + "")
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getUser().getThirdUserID() + "")
                .build()
                .execute(new CallBackAdapter<GetOrderResult>(GetOrderResult.class) {
            @Override
            protected void onNext(GetOrderResult orderResult) {
                android.util.Log.e("yx", "下单成功 ： ");
                isGetOreder = false;

                if (orderResult.getData() != null) {
                    // The server order id replaces the game's own order id in the params before
                    // the plugin sees them.
                    payParams.setOrderID(orderResult.getData().getOrderid());

                    android.util.Log.e("yx", "t pay");

                    PayPlugin.getInstance().pay(payParams);

                } else {
                    android.util.Log.e("yx", "t error");

                    // No order data: the server message is shown and no payment starts.
                    ToastUtils.toastShow(curActivity, orderResult.getMsg());
                }


            }

            @Override
            protected void onError(int code, String message) {
                isGetOreder = false;
                ToastUtils.toastShow(curActivity, message);

            }
        });
    }


    public void extraChanged(int dataType, String info, Bundle extension) {
        SDK.getInstance().extraChanged(dataType, info, extension);
    }

    /**
     * Official channels do nothing here; only third-party plugins open a game center.
     */
    public void startGameCenter() {
        Log.i("fendatro", "startGameCenter");
        if (!isOffical()) {
            UserPlugin.getInstance().startGameCenter(BaseInfo.gChannelId);
        }
    }

    public void sdkExit(final Activity curActivity) {
        Log.i("fendatro", "exit");
        // Reads as (isOffical() && !isSupportExit()) || flag not "0". isSupportExit is always
        // false on official channels, so this branch runs on any official channel or when the
        // server picked the official platform. For example, channel "5" with flag "0" falls
        // through to the plugin exit.
        if (isOffical() && !isSupportExit() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) {

            Log.i("fendatro", "onResultExit");

            // With the exit-dialog meta-data on, the user confirms first and code 34 is never sent
            // from here; without it, code 34 goes out at once.
            if (CommonUtils.getBooleanFromMateData(curActivity, "IS_FENDATRO_EXITDIALOG")) {
                showExitDialog(curActivity);
            } else {
                SDK.getInstance().onResult(34, "exit success");
            }
            return;
        }

        Log.i("fendatro", "isSupportExit");
        UserPlugin.getInstance().exit();
    }

    public void sdkLogout(final Activity curActivity) {
        Log.i("fendatro", "logout");
        // Only third-party logins use the plugin; all others send an unlogin request. Its success
        // sends code 8 and then blanks the user fields; an error has no handler, so the user stays
        // as it was.
        if (!isOffical() && mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            UserPlugin.getInstance().logout();
        } else {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .isShowprogressDia(curActivity, true, "正在注销")
                    .build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                @Override
                protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
                    SDK.getInstance().onResult(8, "logout success");
                    setUserInfoNull();


                }
            });

        }
    }

    /**
     * Official channels never report exit support; other channels ask the plugin whether it
     * supports "exit".
     */
    private boolean isSupportExit() {
        if (isOffical()) {
            return false;
        } else {
            return UserPlugin.getInstance().isSupport("exit");
        }


    }

    /**
     * Blanks the fields of the shared user object instead of replacing it; does nothing when SDK
     * has no user.
     */
    private void setUserInfoNull() {
        if (SDK.getInstance().getUser() != null) {
            SDK.getInstance().getUser().setUsername("");
            SDK.getInstance().getUser().setUserID(0);
            SDK.getInstance().getUser().setSessionid("");
            SDK.getInstance().getUser().setToken("");
        }
    }


    /**
     * Reads the pay result only while Constants.TWPAYDIALOGSHOWING is set, on channel "1", and
     * when result data is present.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        Log.e("fendatro", "requestCode : " + requestCode);
        Log.e("fendatro", "resultCode : " + resultCode);
        if (!Constants.TWPAYDIALOGSHOWING) {
            return;
        }


        if (!BaseInfo.gChannelId.equals("1")) {
            return;
        }

        if (dataIntent == null) {
            Log.i("fendatro", "data == null");
            return;
        }
        String respCode = dataIntent.getStringExtra("resultCode");
        String msg = "";

        Log.i("fendatro", "requestCode : " + requestCode);
        Log.i("fendatro", "resultCode : " + resultCode);
        Log.i("fendatro", "respCode : " + respCode);


        // Falls back to the "pay_result" extra when "resultCode" is missing or empty.
        if (TextUtils.isEmpty(respCode)) {
            respCode = dataIntent.getStringExtra("pay_result");
        }

        int resultCallBck = 0;
        // Matches ignoring case: "Success" gives 10, "CANCEL" or an empty value gives 33, "fail"
        // gives 11. "NOTPAY" must match exactly, so "notpay" falls to 10033, which sends no SDK
        // result and posts an empty message.
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            resultCallBck = 10;
            msg = "支付成功";
            SDK.getInstance().onResult(10, "pay success");
        } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel"))
                || TextUtils.isEmpty(respCode)
                || respCode.equals("NOTPAY")) {
            resultCallBck = 33;
            msg = "支付取消";
            SDK.getInstance().onResult(33, "pay cancel");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            resultCallBck = 11;
            msg = "支付失败";
            SDK.getInstance().onResult(11, "pay fail");
        } else {
            resultCallBck = 10033;
        }

        // Posted for every case that gets past the guards above, including 10033.
        EventBus.getDefault().post(new PayResultEvent(resultCallBck, msg));
    }


    /**
     * Official means channel "1" or "67"; a null or empty channel id counts as third-party.
     */
    public boolean isOffical() {

        if (TextUtils.isEmpty(BaseInfo.gChannelId)) {
            return false;
        }


        return (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("67"));
    }

    public void onCreate(Activity activity, Bundle intent) {
        SDK.getInstance().onCreate(activity, intent);

    }

    /**
     * The pay result is read before SDK gets the same data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        payActivityResult(requestCode, resultCode, dataIntent);
        SDK.getInstance().onActivityResult(requestCode, resultCode, dataIntent);
    }

    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
    }


    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }


    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }


    public void onNewIntent(Intent intent) {

        SDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop(Activity activity) {

        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);
    }

    /**
     * When the exit-dialog meta-data is set, the process ends right after the destroy calls are
     * forwarded.
     */
    public void onDestroy(Activity activity) {

        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport(activity);
        Log.i("fendatro", "fendatro sdk onDestroy");
        if (CommonUtils.getBooleanFromMateData(activity, "IS_FENDATRO_EXITDIALOG")) {
            System.exit(0);
        }

    }

    public void onRestart(Activity activity) {

        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {

        SDK.getInstance().onConfigurationChanged(newConfig);
        // On official channels the floating view is brought back after the configuration change.
        if (isOffical()) {
            FloatView.getInstance().resumePop();
        }

        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);

    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        SDK.getInstance().onWindowFocusChanged(hasFocus);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private void showExitDialog(final Activity curActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
        builder.setTitle("确认退出游戏？");
        builder.setMessage("点击确认退出或者返回游戏");
        builder.setCancelable(true);
        // The button has no action of its own; pressing it only closes the dialog and returns to
        // the game.
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("退出",
                new DialogInterface.OnClickListener() {

                    // Removes the floating view and finishes the Activity; no exit code goes to
                    // the game on this path.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FloatView.getInstance().onDestroyFloatView();
                        curActivity.finish();
                    }
                });
        builder.show();
    }

    /**
     * Counts successful extLogin responses; it is only checked to add a log line from the second
     * one onward.
     */
    private int authTime = 0;

    /**
     * @param isCallbackThird 是否将登录结果回调给游戏
     */
    public void onLoginResult(Activity activity, String ssoResult, final boolean isCallbackThird) {

        // Sends the SSO result for server login only when isGetLoginType is true and either the
        // channel is official or the stored platform is not "1"; in all other cases it only logs.
        // The progress dialog is shown only when isCallbackThird is true.
        if ((isOffical() || !mLoginPlatformFlag.equals(OFFICIAL_PLATFORM)) && isGetLoginType) {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("extLogin")
                    .addParams("extension", ssoResult)
                    .isShowprogressDia(activity, isCallbackThird, BaseInfo.gContext.getString(RUtils.addRInfo("string", "fendatro_serverentering")))
                    .build()

                    .execute(new CallBackAdapter<SDKUser>(SDKUser.class) {
                            @Override
                            protected void onNext(SDKUser sdkUser) {
                                LoadingDialog.cancelDialogForLoading();
                                if (authTime >= 1) {
                                    Log.i("fendatro", "test auth");
                                }
                                authTime++;
                                if (sdkUser != null) {
                                    // The returned user becomes SDK's current user before anyone
                                    // is notified, so listeners see the new state.
                                    SDK.getInstance().setSdkUser(sdkUser);

                                    if (onAuthResult != null) {
                                        onAuthResult.onAuthResult(true, sdkUser.getRet(), sdkUser.getMsg(), sdkUser);
                                    } else {
                                        Log.i("fendatro", "onAuthResult listener is null");
                                    }

                                    // The auth listener is notified first; then the game gets the
                                    // user only if isCallbackThird is true.
                                    mSDKListener.onAuthResult(sdkUser, isCallbackThird);

                                } else {

                                    Log.e("fendatro", "extLoginBean.getInfo is null");
                                    if (onAuthResult != null) {
                                        // A response with no body is reported as failure with code
                                        // -1 and the user left null.
                                        onAuthResult.onAuthResult(false, -1, "接口请求错误", null);
                                    } else {
                                        Log.e("fendatro", "接口请求错误,onAuthResult listener is null");
                                    }
                                }
                            }

                            @Override
                            public void onErrorData(int code, String error, String message, String parameter) {

                            }

                            @Override
                            protected void onError(int code, String message) {
                                // Closes the progress dialog and reports the failure code and
                                // message to the auth listener if one is set; the game callback
                                // gets nothing.
                                LoadingDialog.cancelDialogForLoading();
                                Log.e("fendatro", "接口请求错误onError：" + message);
                                if (onAuthResult != null) {
                                    onAuthResult.onAuthResult(false, code, message, null);
                                }
                            }
                        }
                    );

        } else {
            android.util.Log.e("fendatro", "noextlogin");
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the notifications off.
     */
    public void setOnAuthResultListener(onAuthResultListener onAuthResultListener) {
        onAuthResult = onAuthResultListener;
    }
}

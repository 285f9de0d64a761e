/*
 * Adapts YSDK login and payment to the SDK's common adapter interface as a lazily created
 * singleton. init forwards activity lifecycle events to YSDK and registers a ConnectSDK auth
 * listener. login either reuses a stored YSDK record or shows the login-type fragment, and
 * ysdkLoginCallBack copies the YSDK tokens into fields and sends them to ConnectSDK. A payment
 * re-sends that saved login string; on auth success the listener queries the server balance,
 * recharges through YSDK only for the shortfall, or else asks the server to settle the order.
 * Token fields, mPayParams, zoneid and the isPay and isCallBackToCp flags are shared across these
 * steps.
 */
package com.fendatro.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.fendatro.ActivityCallbackAdapter;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKParams;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.ResourceHelper;
import com.fendatro.sdk.utils.SignUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tsdk extends SDKAdapter {
    private static Tsdk mInstance;

    /**
     * Set by pay; ysdkPay, payFinishCallBack and generateSign all read it, so they depend on pay
     * having run first.
     */
    private PayParams mPayParams;

    //账号类型 1 QQ 2 WX 3 Guest
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WX = 2;
    public static final int LOGIN_TYPE_Guest = 3;

    /**
     * Holds the raw YSDK platform code copied in ysdkLoginCallBack, so after a login it carries
     * values such as 1, 2 or 7; 0 means no login has been received.
     */
    private int accountType = 0;

    //ysdk登陆的参数
    private String openId;
    private String openKey;
    private String accessToken;
    private String refreshToken;
    private String payToken;
    private String pf;
    private String pfKey;
    private String onLoginResultStr;//普通登录返回值
    // 服务器ID 初始标记为单服 true 为多服
    private boolean multiServers = false;
    //支付所需的参数
    private String zoneid = "1";

    /**
     * Last YSDK login result; login passes it to checkIsAutoLogin, and logout refills it in place
     * from YSDK's stored record.
     */
    private UserLoginRet mRet;

    //充值比例
    private int ratio;

    /**
     * True after login or logout is called; cleared after a successful ConnectSDK auth, or when a
     * YSDK login arrives without isInvokeLogin(). Its value goes to ConnectSDK.onLoginResult on
     * every login result and every payment.
     */
    private boolean isCallBackToCp = true;


    public boolean isNeedNewIntent() {
        return isNeedNewIntent;
    }

    public void setNeedNewIntent(boolean needNewIntent) {
        isNeedNewIntent = needNewIntent;
    }

    /**
     * Defaults to true so init and onNewIntent pass intents to YSDK; TLauncherActivity turns it
     * off, which only affects init if that constructor ran first.
     */
    private boolean isNeedNewIntent = true;


    /**
     * refreshToken starts empty because only platform 2 logins overwrite it.
     */
    private Tsdk() {
        refreshToken = "";
    }

    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }


    public void setmRet(UserLoginRet mRet) {
        this.mRet = mRet;
    }

    /**
     * -1 until a balance query returns; both query outcomes overwrite it before ysdkPay reads it.
     */
    private int ysdkBalance = -1;


    private String TAG = "fendatro";

    @Override
    public void getParams(SDKParams params) {
        Log.i(TAG, "s get params");
        Log.i(TAG, "params is " + params.toString());
        // WG_RATIO converts the order price into the recharge amount in ysdkPay; for example ratio
        // 10 turns a price of 6 into 60.
        ratio = params.getInt("WG_RATIO");
        Log.i(TAG, "multiServers : " + multiServers + "\nratio : " + ratio);
    }

    @Override
    public void init() {
        super.init();
        Log.i(TAG, "s initThird sdk");
        Activity activity = SDK.getInstance().getActivity();
        // Each lifecycle hook forwards to the matching YSDKApi call; back press goes through exit
        // so the exit-dialog setting applies.
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStop(Activity activity) {
                Log.i(TAG, "ysdk onStop");
                YSDKApi.onStop(activity);
            }

            @Override
            public void onResume(Activity activity) {
                Log.i(TAG, "ysdk onResume");
                YSDKApi.onResume(activity);
            }

            @Override
            public void onRestart(Activity activity) {
                Log.i(TAG, "ysdk onRestart");
                YSDKApi.onRestart(activity);
            }

            @Override
            public void onPause(Activity activity) {
                Log.i(TAG, "ysdk onPause");
                YSDKApi.onPause(activity);
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.i(TAG, "ysdk onNewIntent");
                if (isNeedNewIntent()) {
                    Log.i(TAG, "ysdk real onNewIntent2");
                    YSDKApi.handleIntent(intent);
                }
            }

            @Override
            public void onDestroy(Activity activity) {
                Log.i(TAG, "ysdk onDestroy");
                YSDKApi.onDestroy(activity);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(TAG, "ysdk onActivityResult");
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
                exit();
            }
        });
        ConnectSDK.getInstance().setOnAuthResultListener(new ConnectSDK.onAuthResultListener() {

            @Override
            public void onAuthResult(boolean succ, int errCode, String errMsg, SDKUser userInfo) {
                // On success later onLoginResult calls pass isCallBackToCp false, and a pending
                // payment continues with the balance query.
                if (succ) {
                    state = BaseTUserPay.SDKState.StateLogined;
                    isCallBackToCp = false;
                    Log.e(TAG, "ysdk gettoken succ");
                    if (isPay) {
                        getBalance();
                    }
                } else {
                    state = BaseTUserPay.SDKState.StateInited;
                    // Error code 1 never shows the token-expired dialog; other failures show it
                    // only while a payment is pending.
                    if (errCode != 1 && isPay) {
                        showAuthErrorResult();
                    }
                }
            }
        });

        YSDKApi.onCreate(activity);
        // Skipped when TLauncherActivity already gave YSDK the launch intent, so it is handled
        // once.
        if (isNeedNewIntent()) {
            Log.i(TAG, "ysdk real onNewIntent1");
            YSDKApi.handleIntent(activity.getIntent());
        }
        Log.i(TAG, "ysdk onCreate");
        YSDKApi.setUserListener(new YSDKCallback());
        YSDKApi.setBuglyListener(new YSDKCallback());
        state = BaseTUserPay.SDKState.StateInited;
        // YSDK 暂无初始化回调
        SDK.getInstance().onResult(1, "initThird success");
    }

    @Override
    public void login() {
        super.login();
        Log.i(TAG, "s login sdk");
        state = BaseTUserPay.SDKState.StateLogin;
        // Reset to true on every login request, undoing the false left by an earlier successful
        // auth.
        isCallBackToCp = true;
        // A stored YSDK record with flag 0 ends login here without any dialog; the record is only
        // read when mRet is null.
        if (checkIsAutoLogin(mRet)) {
            return;
        }
        FragmentManager fm = SDK.getInstance().getActivity().getFragmentManager();
        // The login-type chooser is added as a fragment tagged "logindialog";
        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved.
        ChooseLoginTypeActivity fragment = new ChooseLoginTypeActivity();
        if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
            fm.beginTransaction()
                    .add(fragment, "logindialog")
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }

    }

    public void ysdkLoginCallBack(UserLoginRet ret) {
        // A YSDK login that arrives without isInvokeLogin() is sent to ConnectSDK with
        // isCallBackToCp false.
        if (!isInvokeLogin()) {
            isCallBackToCp = false;
        }
        mRet = ret;
        openId = ret.open_id;
        accessToken = ret.getAccessToken();
        // 平台: 1 QQ, 2 微信, 7 游客
        if (ret.platform == 1) {
            openKey = ret.getPayToken();
        } else if (ret.platform == 2) {
            openKey = ret.getAccessToken();
            refreshToken = ret.getRefreshToken();
        } else if (ret.platform == 7) {
            openKey = ret.getPayToken();
            accessToken = ret.getPayToken();
        }
        accountType = ret.platform;
        pf = ret.pf;
        pfKey = ret.pf_key;
        payToken = ret.getPayToken();
        // Cached so pay can resend the same login string to ConnectSDK without a new YSDK login.
        onLoginResultStr = loginResult();
        Log.i(TAG, "now ysdk gettoken");
        Log.i(TAG, "isCallBackToCp : " + isCallBackToCp);
        ConnectSDK.getInstance()
                .onLoginResult(SDK.getInstance().getActivity(), onLoginResultStr, isCallBackToCp);
    }

    /**
     * Builds the login JSON from the fields just set plus device, agent and site values; a
     * JSONException is only printed, and the keys added before it are still returned.
     */
    private String loginResult() {
        Activity activity = SDK.getInstance().getActivity();
        JSONObject json = new JSONObject();
        try {
            json.put("openid", mRet.open_id);
            json.put("accountType", accountType);
            json.put("openkey", openKey);
            json.put("pf", pf);
            json.put("pfkey", pfKey);
            json.put("refreshToken", refreshToken);
            json.put("paytoken", payToken);
            json.put("uuid", CommonUtils.getDeviceParams(activity));
            json.put("agent_id", CommonUtils.getAgentId(activity));
            json.put("site_id", CommonUtils.getSiteId(activity));
            json.put("accesstoken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A record read here is not stored in mRet. A non-zero flag logs YSDK out and returns false,
     * which shows the login dialog.
     */
    private boolean checkIsAutoLogin(UserLoginRet loginRet) {
        // YSDK's stored record is read only when no result is passed in; a flag of 0 from either
        // source counts as logged in.
        if (loginRet == null) {
            loginRet = new UserLoginRet();
            YSDKApi.getLoginRecord(loginRet);
        }
        if (loginRet.flag != 0) {
            Log.i(TAG, "checkIsAutoLogin Fail");
            YSDKApi.logout();
            return false;
        } else {
            Log.i(TAG, "checkIsAutoLogin Succ");
            return true;
        }
    }

    /**
     * Marks a payment waiting for the ConnectSDK auth result; getBalance and the token-expired
     * dialog's relogin button clear it.
     */
    private boolean isPay = false;

    @Override
    public void pay(PayParams params) {
        super.pay(params);
        Log.i(TAG, "s pay");
        mPayParams = params;
        // pay does not charge directly: it re-sends the cached login string, and the auth listener
        // in init goes on to getBalance because isPay is now set.
        isPay = true;
        Log.e("fendatro", "isCallBackToCp : " + isCallBackToCp);
        ConnectSDK.getInstance()
                .onLoginResult(SDK.getInstance().getActivity(), onLoginResultStr, isCallBackToCp);
    }

    private void showAuthErrorResult() {
        CommomDialog.getDefault()
                .setTitle("token失效提示")
                .setLiftText("继续游戏")
                .setRightText("重新登录")
                .setContent("token已失效,会导致本次充值不到账，请重新登录游戏后再进行充值")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relogin drops the pending payment, so a later successful auth does not
                        // resume it.
                        logout();
                        isPay = false;
                        CommomDialog.getDefault().dismiss();
                    }
                })
                .show(SDK.getInstance().getActivity().getFragmentManager(), "onAuthResult");
    }

    private void getBalance() {
        // Cleared first so a later auth success does not start a second balance query for this
        // order.
        isPay = false;
        // Signed before ysdkPay may change zoneid, so the sign matches the zoneid sent in this
        // request.
        String sign = generateSign();
        HttpUtils.getInstance().post()
                .url("https://app.sdk.example/api/ysdk/query.php")
                .addParams("orderID", ConnectSDK.getInstance().getPayParams().getOrderID())
                .addParams("userID", SDK.getInstance().getUser().getUserID() + "")
                .addParams("sign", sign)
                .addParams("pf", pf)
                .addParams("pfkey", pfKey)
                .addParams("zoneid", zoneid)
                .addParams("paytoken", payToken)
                .addParams("accountType", accountType + "")
                .addParams("channelID", BaseInfo.gChannelId)
                .addParams("openKey", openKey)
                .addParams("openID", openId)
                .addParams("accesstoken", accessToken)
                .build()
                .execute(new CallBackAdapter<YSDKBalanceResult>(YSDKBalanceResult.class) {

                    @Override
                    protected void onNext(YSDKBalanceResult ysdkBalanceResult) {
                        // The server-reported balance feeds the shortfall calculation; a failed
                        // query falls back to 0, so the full amount is recharged.
                        ysdkBalance = ysdkBalanceResult.getInfo().getMoney();
                        Log.e("fendatro", "余额查询成功 : " + ysdkBalance);
                        ysdkPay();
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        ysdkBalance = 0;
                        Log.e("fendatro", "余额查询失败");
                        ysdkPay();
                    }
                });
    }

    private void ysdkPay() {
        Log.i(TAG, "pay Start");
        Activity activity = SDK.getInstance().getActivity();
        //true 是多服
        if (multiServers) {
            // In multi-server mode zoneid takes the order's server id and keeps it for
            // payFinishCallBack's request and sign.
            zoneid = mPayParams.getServerId();
        }

        // Only the shortfall is recharged: price times ratio minus balance, truncated to int. With
        // price 6, ratio 10 and balance 25 the result is 35; with balance 80 it is -20, so the
        // order is settled from the balance instead.
        int savedValue = (int) (mPayParams.getPrice() * ratio - ysdkBalance);
        if (savedValue <= 0) {
            // 余额充足
            Log.e(TAG, "余额充足，使用" + ysdkBalance + "进行支付");
            payFinishCallBack();
            return;
        }
        // The coin_icon drawable is looked up by name, encoded as PNG at quality 100, and the
        // bytes are passed to YSDKApi.recharge.
        int resId = ResourceHelper.getIdentifier(activity, "R.drawable.coin_icon");
        Bitmap mbitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();
        Log.i("zoneid is " + zoneid + " , savedValue is " + savedValue + " orderid is " + mPayParams.getOrderID());

        // The amount goes to YSDK as a string with the order id, and the outcome is delivered to a
        // new YSDKCallback rather than returned here.
        YSDKApi.recharge(zoneid, savedValue + "", false, buffer, mPayParams.getOrderID(), new YSDKCallback());
    }

    @Override
    public void logout() {
        Log.i(TAG, "s logout sdk");
        // Set back to true, as in login, before YSDK clears its session.
        isCallBackToCp = true;
        YSDKApi.logout();
        // Refills mRet after the YSDK logout, so the next login's auto-login check reads the
        // post-logout record rather than the earlier successful result.
        YSDKApi.getLoginRecord(mRet);
        state = BaseTUserPay.SDKState.StateInited;
        SDK.getInstance().runOnMainThread(SDK.getInstance().getActivity(), new Runnable() {
            @Override
            public void run() {
                // Result code 8 is reported through the SDK on the main thread.
                SDK.getInstance().onResult(8, "logout success");
            }
        });
    }

    @Override
    public void exit() {
        super.exit();
        Log.i(TAG, "exit sdk");
        // The IS_FENDATRO_EXITDIALOG metadata flag chooses between a confirmation dialog and an
        // immediate exitSucc.
        if (CommonUtils.getBooleanFromMateData(SDK.getInstance().getActivity(), "IS_FENDATRO_EXITDIALOG")) {
            showExitDialog(SDK.getInstance().getActivity());
        } else {
            exitSucc();
        }
    }


    public void payFinishCallBack() {
        // Signed with the current zoneid, which ysdkPay may have set from the order's server id.
        String sign = generateSign();
        HttpUtils.getInstance().post()
                .url("https://app.sdk.example/api/ysdk/callback.php")
                .addParams("orderID", mPayParams.getOrderID())
                .addParams("userID", SDK.getInstance().getUser().getUserID() + "")
                .addParams("sign", sign)
                .addParams("pf", pf)
                .addParams("pfkey", pfKey)
                .addParams("zoneid", zoneid)
                .addParams("paytoken", payToken)
                .addParams("accountType", accountType + "")
                .addParams("channelID", BaseInfo.gChannelId)
                .addParams("openKey", openKey)
                .addParams("openID", openId)
                .addParams("accesstoken", accessToken)
                .build()
                .execute(new CallBackAdapter<YSDKBalanceResult>(YSDKBalanceResult.class) {

                    @Override
                    protected void onNext(YSDKBalanceResult ysdkBalanceResult) {
                        // Only ret 1 counts as paid; any other ret or a network error ends in
                        // payFail.
                        if (ysdkBalanceResult.getRet() == 1) {
                            paySucc();
                        } else {
                            payFail();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        payFail();
                    }
                });
    }


    private String generateSign() {
        // Eleven fields, with the same names both server requests send, are joined by SignUtils.
        // The app key is appended, and the MD5 string is lowercased to form the sign parameter.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("orderID", mPayParams.getOrderID());
        maps.put("channelID", BaseInfo.gChannelId);
        maps.put("userID", SDK.getInstance().getUser().getUserID() + "");
        maps.put("accountType", accountType + "");
        maps.put("openID", openId);
        maps.put("openKey", openKey);
        maps.put("pf", pf);
        maps.put("pfkey", pfKey);
        maps.put("zoneid", zoneid);
        maps.put("paytoken", payToken);
        maps.put("accesstoken", accessToken);
        return MD5.getMD5String(SignUtils.getMapStr(maps) + BaseInfo.gAppKey).toLowerCase(Locale.getDefault());
    }

    private void showExitDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认退出游戏？");
        builder.setMessage("点击确认退出或者返回游戏");

        builder.setCancelable(true);
        // The positive button only closes the dialog; the neutral button finishes the activity
        // passed in without going through exitSucc.
        builder.setPositiveButton("继续游戏",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                    }
                });
        builder.setNeutralButton("退出游戏",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        activity.finish();
                    }
                });

        builder.show();
    }

}

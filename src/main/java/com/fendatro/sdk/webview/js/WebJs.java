/*
 * Exposes methods that page JavaScript in a WebView can call, passing them on to the SDK's API
 * singleton. Each bridge method logs, then posts its work to the activity's UI thread. There, JSON
 * strings are parsed into PayParams or UserExtraData and handed on with the held activity.
 * forceVerify opens a phone-binding or real-name dialog and reports the outcome through the
 * ForceVerifyLintener given at construction, echoing back the type and callback strings it
 * received.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.utils.JsonUtils;

public class WebJs {

    Activity mActivity;
    /**
     * May be null; each result report checks it first, so with a null listener forceVerify still
     * shows its dialog but reports nothing.
     */
    ForceVerifyLintener forceVerifyLintener;

    public WebJs(Activity activity, ForceVerifyLintener forceVerifyLintener) {
        mActivity = activity;
        this.forceVerifyLintener = forceVerifyLintener;
    }

    @JavascriptInterface
    public void switchUser() {
        Log.i("fendatro", "game logout");
        // JavascriptInterface calls arrive on a WebView background thread, so the logout is posted
        // to the UI thread before it touches the activity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().logout(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void pay(final String jsonStr) {
        Log.i("fendatro", "class method pay , " + jsonStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the UI-thread task, so a malformed string fails there
                // rather than in the calling script.
                PayParams params = JsonUtils.fromJson(jsonStr, PayParams.class);
                API.getInstance().pay(mActivity, params);
            }
        });
    }

    @JavascriptInterface
    public void reportUserInfo(final String userinfo) {
        Log.i("fendatro", "userinfo = " + userinfo.toString());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData data = JsonUtils.fromJson(userinfo, UserExtraData.class);
                API.getInstance().reportUserInfo(mActivity, data);
            }
        });
    }

    @JavascriptInterface
    public void exitGame() {
        Log.i("fendatro", "exitGame");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish alone would leave the process alive; System.exit(0) then ends it at once,
                // so no later queued work runs.
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    @JavascriptInterface
    public void forceVerify(final String type, final String callback) {
        Log.i("fendatro", "type is " + type + "  callback is " + callback);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact strings "phone" and "realname" act; an empty, null or other type
                // opens no dialog and never calls the listener, so the page gets no answer.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("phone")) {
                        API.getInstance().bindPhone(mActivity, new BindingPhoneDialog.BindPhoneListener() {

                            @Override
                            public void onSuccess() {
                                // type and callback go back unchanged, so the listener can route
                                // the result to the script callback that asked for it.
                                if (forceVerifyLintener != null) {
                                    forceVerifyLintener.onForceVerifySuccess(type, callback);
                                }
                            }

                            @Override
                            public void onFail() {
                                if (forceVerifyLintener != null) {
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                                }
                            }
                        });
                    } else if (type.equals("realname")) {
                        API.getInstance().authentication(mActivity, new AuthenticationDialog.AuthenticationListener() {

                            @Override
                            public void onSuccess() {
                                if (forceVerifyLintener != null) {
                                    forceVerifyLintener.onForceVerifySuccess(type, callback);
                                }
                            }

                            @Override
                            public void onFail() {
                                if (forceVerifyLintener != null) {
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Receives forceVerify outcomes, each carrying the type and callback strings the script passed
     * in.
     */
    public interface ForceVerifyLintener {
        void onForceVerifySuccess(final String type, final String callback);

        void onForceVerifyFail(final String type, final String callback);
    }
}

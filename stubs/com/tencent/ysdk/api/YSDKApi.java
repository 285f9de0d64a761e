/*
 * Stand-in for Tencent YSDK, a sign-in and billing service that can't be had here. login() makes
 * a login for the chosen platform (one open id per platform while the process lives) and notifies
 * the user listener on the main thread; getLoginRecord() reads flag 0 and the login's fields while
 * logged in, and a non-zero flag after logout(). recharge() answers unpaid (PAYSTATE_PAYERROR)
 * unless a test's own call to setNextPayState() chose another state for the next recharge.
 * Lifecycle and intent calls do nothing.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    private static final int FLAG_NOT_LOGGED_IN = 3100;
    private static final Map<ePlatform, String> OPEN_IDS = new HashMap<ePlatform, String>();
    private static UserListener userListener;
    private static UserLoginRet current;
    private static int nextPayState = PayRet.PAYSTATE_PAYERROR;

    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void login(ePlatform platform) {
        if (!OPEN_IDS.containsKey(platform)) {
            OPEN_IDS.put(platform, UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.msg = "success";
        ret.platform = platform.val();
        ret.open_id = OPEN_IDS.get(platform);
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.refreshToken = platform == ePlatform.WX ? UUID.randomUUID().toString() : "";
        current = ret;
        final UserLoginRet notify = new UserLoginRet();
        getLoginRecord(notify);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(notify);
                }
            }
        });
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (ret == null) {
            return FLAG_NOT_LOGGED_IN;
        }
        if (current == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.msg = "not logged in";
            return ret.flag;
        }
        ret.flag = 0;
        ret.msg = current.msg;
        ret.platform = current.platform;
        ret.open_id = current.open_id;
        ret.pf = current.pf;
        ret.pf_key = current.pf_key;
        ret.accessToken = current.accessToken;
        ret.payToken = current.payToken;
        ret.refreshToken = current.refreshToken;
        return 0;
    }

    public static void logout() {
        current = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.payState = current == null ? PayRet.PAYSTATE_PAYERROR : nextPayState;
        ret.ysdkExt = ysdkExt;
        nextPayState = PayRet.PAYSTATE_PAYERROR;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /**
     * For a test's own call only: the state the next recharge answers with.
     */
    public static void setNextPayState(int payState) {
        nextPayState = payState;
    }
}

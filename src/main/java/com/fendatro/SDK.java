/*
 * Central singleton that holds the game's result listener, the logged-in user, the current
 * Activity and the channel adapter. initThird builds the adapter from manifest meta-data, and
 * PayPlugin and UserPlugin read it back through getAdapter, so they do nothing before initThird
 * runs. Result codes flow through onResult to the listener. Lifecycle calls from the host Activity
 * go to an optional ActivityCallbackAdapter or LauncherActivityCallback, and each forward does
 * nothing when none is registered. setSdkUser also mirrors the user into the shared
 * BaseInfo.gSessionObj session.
 */
package com.fendatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.CrashHandlerInfoUtils;
import com.fendatro.third.SDKAdapter;
import com.fendatro.third.TLauncherActivity;
import com.fendatro.third.Tsdk;

import de.greenrobot.event.EventBus;

/**
 * SDK核心：保存结果监听、当前用户和Activity，创建渠道适配器并转发生命周期
 */
public class SDK {
    private static SDK instance;
    private SDKListener sdkListener;
    private SDKUser sdkUser;
    private Activity activity;
    private SDKAdapter adapter;
    private ActivityCallbackAdapter activityCallback;
    private LauncherActivityCallback launcherActivityCallback;

    /**
     * Created on the first call and reused afterwards; there is no locking around creation.
     */
    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public void setSDKListener(SDKListener listener) {
        this.sdkListener = listener;
    }

    /**
     * The listener is optional. Code 8 also posts an AccountChangeEvent on the default EventBus,
     * even when no listener is set.
     */
    public void onResult(int code, String msg) {
        if (sdkListener != null) {
            sdkListener.onResult(code, msg);
        }
        if (code == 8) {
            EventBus.getDefault().post(new AccountChangeEvent());
        }
    }

    /**
     * 登录成功，回调给游戏
     */
    public void onLoginResult(SDKUser user) {
        // Reports success only; isCallBackToCp is always true from here.
        if (sdkListener != null) {
            sdkListener.onAuthResult(user, true);
        }
    }

    public SDKUser getUser() {
        return sdkUser;
    }

    /**
     * 渠道登录只有SDKUser，同步到全局会话；同一账号保留已有的绑定和实名状态
     */
    public void setSdkUser(SDKUser user) {
        // user is read straight away, so it must not be null. For example, a session with uid
        // "1001" and a user id of 1001 keep the existing session object. A user id of 2002 gets a
        // fresh LoginReturn that holds only the uid, name, session id and token.
        this.sdkUser = user;
        String uid = String.valueOf(user.getUserID());
        if (BaseInfo.gSessionObj == null || !uid.equals(BaseInfo.gSessionObj.getUid())) {
            BaseInfo.gSessionObj = new LoginReturn();
            BaseInfo.gSessionObj.setUid(uid);
        }
        BaseInfo.gSessionObj.setUname(user.getUsername());
        BaseInfo.gSessionObj.setSessionid(user.getSessionid());
        BaseInfo.gSessionObj.setToken(user.getToken());
    }

    public void setContext(Activity activity) {
        this.activity = activity;
        // Runs on every call, so each new context installs the crash handler again.
        CrashHandlerInfoUtils.install(activity.getApplicationContext());
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKAdapter getAdapter() {
        return adapter;
    }

    /**
     * 创建渠道适配器，传入meta-data参数后初始化
     */
    public void initThird(Activity activity) {
        adapter = Tsdk.getInstance();
        // getParams must run before init so the adapter is set up from meta-data; SDKParams turns
        // a missing meta-data Bundle into an empty one.
        adapter.getParams(new SDKParams(CommonUtils.getMetaData(activity)));
        adapter.init();
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback callback) {
        this.launcherActivityCallback = callback;
    }

    public void onLauncherCreate(Activity activity) {
        int channelId = CommonUtils.getIntFromMateData(activity, "FENDATRO_CHANNELID");
        // Channel ids 0, 1 and 67 skip the third-party launcher; any other id, such as 12,
        // constructs a TLauncherActivity around this Activity.
        if (channelId != 0 && channelId != 1 && channelId != 67) {
            new TLauncherActivity(activity);
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        if (launcherActivityCallback != null) {
            launcherActivityCallback.onNewIntent(intent);
        }
    }

    public void onLauncherResume(Activity activity) {
        if (launcherActivityCallback != null) {
            launcherActivityCallback.onResume(activity);
        }
    }

    public void extraChanged(int dataType, String info, Bundle extension) {
        // dataType and extension are only logged; info reaches the listener as result code 36.
        Log.i("fendatro", "extraChanged " + dataType);
        onResult(36, info);
    }

    public void runOnMainThread(Activity activity, Runnable runnable) {
        // Runs at once if this is already the Activity's UI thread; otherwise it is posted to that
        // thread.
        activity.runOnUiThread(runnable);
    }

    /**
     * This and each forwarding method below do nothing until setActivityCallback has been called.
     */
    public void onCreate(Activity activity, Bundle bundle) {
        if (activityCallback != null) {
            activityCallback.onCreate(activity, bundle);
        }
    }

    public void onStart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onResume(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStop(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onRestart(activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) {
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Ties YSDK's launch-time setup to the first launcher activity created in the process. The
 * constructor either binds that activity or, for a duplicate launch, hands the intent to YSDK and
 * finishes. Binding registers forwarding of resume and new intents, runs YSDKApi.onCreate and
 * handleIntent, and keeps the activity in a static field. It also turns off Tsdk's own intent
 * handling so the launch intent is processed once.
 */
package com.fendatro.third;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.fendatro.LauncherActivityCallback;
import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;

public class TLauncherActivity {
    private static Activity mFristActivity;

    public TLauncherActivity(Activity activity) {
        Log.e("fendatro", "TLauncherActivity constronter");
        initLauncherActivityCallBack(activity);
    }

    private void initLauncherActivityCallBack(Activity activity) {
        // A later launcher instance, while the first is not destroyed, only forwards its intent to
        // YSDK and closes itself. Callbacks and YSDK setup stay bound to the first instance.
        if (mFristActivity != null && !mFristActivity.isDestroyed() && !mFristActivity.equals(activity)) {
            YSDKApi.handleIntent(activity.getIntent());
            activity.finish();
            return;
        }
        SDK.getInstance().setLauncherActivityCallbacks(new LauncherActivityCallback() {
            @Override
            public void onResume(Activity activity) {
                Log.i("fendatro", "ysdkOnLauncherResume");
                YSDKApi.onResume(activity);
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.i("fendatro", "ysdkOnLauncherNewIntent");
                YSDKApi.handleIntent(intent);
            }
        });
        Log.i("fendatro", "ysdkonCreate+handleIntent");
        //TLauncherActivity 自行调用ysdkOnCreate和handleIntent,Tsdk不再处理handleIntent
        Tsdk.getInstance().setNeedNewIntent(false);
        YSDKApi.onCreate(activity);
        YSDKApi.handleIntent(activity.getIntent());
        // Stored last, after YSDK setup; being static, it outlives this object and is what the
        // duplicate check above consults.
        mFristActivity = activity;
    }
}

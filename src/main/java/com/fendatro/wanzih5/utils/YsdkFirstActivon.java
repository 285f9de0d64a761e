/*
 * Forwards the first activity's creation, new-intent and resume events to YSDKApi, and keeps a
 * static reference to the splash activity for other code to fetch and clear.
 */
package com.fendatro.wanzih5.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

public  class YsdkFirstActivon {

    private static Activity mSplashActivity;
    public static void onFirstActivityOnCreate(Activity activity)
    {
        Log.i("fendatro","ysdkonCreate" + "+" +  "handleIntent");
        YSDKApi.onCreate(activity);
        // YSDKApi.onCreate runs first, then the activity's launch intent goes to handleIntent.
        YSDKApi.handleIntent(activity.getIntent());
    }

    public static void onFirstActivityNewIntent(Intent intent)
    {
        Log.i("fendatro","ysdkOnLauncherNewIntent");
        YSDKApi.handleIntent(intent);
    }

    public static void onLauncherResume(Activity activity) {
        Log.i("fendatro", "ysdkOnLauncherResume");
        YSDKApi.onResume(activity);
    }

    public static void setSplashActivity(Activity activity)
    {
        // The static field keeps the activity until clearSplashActivity nulls it;
        // getSplashActivity returns null before a set or after a clear.
        mSplashActivity = activity;
    }

    public static Activity getSplashActivity()
    {
        return mSplashActivity;
    }

    public static void clearSplashActivity()
    {
        mSplashActivity = null;
    }
}

/*
 * Empty hooks for channel SDK Activity lifecycle events. A channel subclasses it, overrides only
 * the events it needs, and registers it with SDK.setActivityCallback, after which SDK forwards
 * each lifecycle call to it.
 */
package com.fendatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道SDK需要的Activity生命周期回调，按需重写
 */
public class ActivityCallbackAdapter {
    /**
     * Every hook here does nothing, so an event that is not overridden is simply dropped.
     */
    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }
}

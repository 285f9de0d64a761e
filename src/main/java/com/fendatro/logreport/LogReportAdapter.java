/*
 * Reporting hooks that an ad-report plugin implements. Each hook mirrors an SDK event, such as
 * init, registration, login, order, payment, exit or an Activity lifecycle step, and receives that
 * event's data.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

/**
 * 第三方广告上报插件的接口，LogReportUtils 按类名加载其实现
 */
public interface LogReportAdapter {
    void initLogReport(Context context);

    void onGetOrderReport(PayParams params);

    void onEventReport(Object eventType);

    void onCreateReport(Context context);

    void onResumeReport(Activity activity);

    void onPauseReport(Activity activity);

    void onRegisterReport(Activity activity, String params);

    /**
     * LoginControl.register passes the server's error code and message from a failed registration
     * here.
     */
    void onRegisterErrorReport(int errorCode, String errorMsg);

    void onRetainReport(Context context);

    void onLoginReport(LoginReturn sessionObj);

    /**
     * Takes the order, its trade id and whether it succeeded; the emulated variant below takes the
     * same arguments.
     */
    void onPayReport(PayParams params, String tradeId, boolean isSucc);

    void onPayEmulatedReport(PayParams params, String tradeId, boolean isSucc);

    void onNewIntentReport(Intent intent);

    void onStopReport(Activity activity);

    void onDestroyReport(Activity activity);

    void onRestartReport(Activity activity);

    void onConfigurationChangedReport(Configuration newConfig);

    void onSaveInstanceStateReport(Bundle outState);

    void onExitResult();

    void submitExtendData(Activity activity, UserExtraData extraData);
}

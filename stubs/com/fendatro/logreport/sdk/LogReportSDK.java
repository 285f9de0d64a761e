/*
 * Stand-in for the ad-report plug-in (Toutiao / GDT conversion reports), which can't be had here.
 * LogReportUtils loads it by name when FENDATRO_JRTT_APPIID or FENDATRO_GDT_APPID is set; it logs
 * each report under the tag "LogReportSDK" and sends nothing.
 */
package com.fendatro.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.sdk.model.LoginReturn;

public class LogReportSDK implements LogReportAdapter {
    private static final String TAG = "LogReportSDK";

    private void report(String event, Object detail) {
        Log.i(TAG, event + (detail == null ? "" : " " + detail));
    }

    private String order(PayParams params) {
        return params == null ? null : params.getOrderID() + " " + params.getPrice();
    }

    @Override
    public void initLogReport(Context context) {
        report("initLogReport", context.getPackageName());
    }

    @Override
    public void onGetOrderReport(PayParams params) {
        report("onGetOrderReport", order(params));
    }

    @Override
    public void onEventReport(Object eventType) {
        report("onEventReport", eventType);
    }

    @Override
    public void onCreateReport(Context context) {
        report("onCreateReport", null);
    }

    @Override
    public void onResumeReport(Activity activity) {
        report("onResumeReport", null);
    }

    @Override
    public void onPauseReport(Activity activity) {
        report("onPauseReport", null);
    }

    @Override
    public void onRegisterReport(Activity activity, String params) {
        report("onRegisterReport", params);
    }

    @Override
    public void onRegisterErrorReport(int errorCode, String errorMsg) {
        report("onRegisterErrorReport", errorCode + " " + errorMsg);
    }

    @Override
    public void onRetainReport(Context context) {
        report("onRetainReport", null);
    }

    @Override
    public void onLoginReport(LoginReturn sessionObj) {
        report("onLoginReport", sessionObj.getUname());
    }

    @Override
    public void onPayReport(PayParams params, String tradeId, boolean isSucc) {
        report("onPayReport", order(params) + " " + tradeId + " " + isSucc);
    }

    @Override
    public void onPayEmulatedReport(PayParams params, String tradeId, boolean isSucc) {
        report("onPayEmulatedReport", order(params) + " " + tradeId + " " + isSucc);
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        report("onNewIntentReport", null);
    }

    @Override
    public void onStopReport(Activity activity) {
        report("onStopReport", null);
    }

    @Override
    public void onDestroyReport(Activity activity) {
        report("onDestroyReport", null);
    }

    @Override
    public void onRestartReport(Activity activity) {
        report("onRestartReport", null);
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        report("onConfigurationChangedReport", null);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        report("onSaveInstanceStateReport", null);
    }

    @Override
    public void onExitResult() {
        report("onExitResult", null);
    }

    @Override
    public void submitExtendData(Activity activity, UserExtraData extraData) {
        report("submitExtendData", extraData);
    }
}

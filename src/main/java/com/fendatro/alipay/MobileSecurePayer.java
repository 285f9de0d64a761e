/*
 * Runs the Alipay PayTask.payV2 call on a new background thread, because the call blocks until the
 * payment UI returns. It then switches back to the Activity's UI thread to report the outcome
 * through SDK.onResult.
 */
package com.fendatro.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;

import java.util.Map;

/**
 * 支付宝app支付：子线程调起支付，主线程回调结果 10 成功、33 取消、11 失败
 */
public class MobileSecurePayer {

    public void pay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true asks the Alipay SDK to show its loading indicator; the outcome is read from
                // the "resultStatus" key.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            SDK.getInstance().onResult(10, "pay success");
                        } else if ("6001".equals(status)) {
                            SDK.getInstance().onResult(33, "pay cancel");
                        } else {
                            // Any other status, including a missing one, is reported with the
                            // order info before code 11 is sent.
                            LogReportUtils.getDefault().doPayErrorReport("alipay " + status, "alipay", orderInfo);
                            SDK.getInstance().onResult(11, "pay fail");
                        }
                    }
                });
            }
        }).start();
    }
}

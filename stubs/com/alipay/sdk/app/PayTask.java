/*
 * Stand-in for Alipay's app pay task, a billing service that can't be had here. payV2() takes the
 * order string and answers with a resultStatus: "6001" (not paid, the user left the cashier) unless
 * a test's own call to setNextResultStatus() chose another status for the next pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", orderInfo == null || orderInfo.length() == 0 ? "4000" : nextResultStatus);
        result.put("memo", "");
        nextResultStatus = "6001";
        return result;
    }

    /**
     * For a test's own call only: the status the next pay answers with.
     */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}

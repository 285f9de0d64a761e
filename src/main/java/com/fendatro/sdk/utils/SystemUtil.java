/*
 * Reports the device brand, the OS release and the kind of network in use.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return wifi、mobile 或 none
     */
    public static String getNetwordType(Context context) {
        NetworkInfo info = CommonUtils.getConnectedNetwork(context);
        if (info == null) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as "mobile". A
        // null result from CommonUtils gives "none".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}

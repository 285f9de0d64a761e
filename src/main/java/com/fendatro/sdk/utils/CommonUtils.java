/*
 * Static helpers for manifest meta-data, device and app facts, network state and click throttling.
 * Each takes a Context or uses BaseInfo.gContext. Most failed lookups return an empty Bundle, an
 * empty string, null or false instead of throwing, so callers check the result rather than catch.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fendatro.SDKParams;
import com.fendatro.sdk.net.status.BaseInfo;

public class CommonUtils {

    /**
     * 应用的meta-data，读取失败时为空
     */
    public static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An empty Bundle lets callers call get without a null check.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getIntFromMateData(Context context, String key) {
        return new SDKParams(getMetaData(context)).getInt(key);
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // Android stores numeric meta-data as numbers, so toString turns, for example, 100 into
        // "100". A missing key yields "".
        return value == null ? "" : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // A stored Boolean true prints as "true" and passes; "TRUE" also passes. Missing keys and
        // other text give false.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public static String getAgentId(Context context) {
        return getStringFromMateData(context, "FENDATRO_AGENTID");
    }

    public static String getSiteId(Context context) {
        return getStringFromMateData(context, "FENDATRO_SITEID");
    }

    /**
     * 设备标识 ANDROID_ID
     */
    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 无权限时返回空串
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseInfo.gContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone permission or a null service, yields "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 当前连接的网络，未连接时为 null
     */
    public static NetworkInfo getConnectedNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is not connected also gives null.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetWorkAvailable(Context context) {
        return getConnectedNetwork(context) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFastDoubleClick(long interval) {
        // Shares IsFastClickUtils's last-click time, so calls from anywhere count against each
        // other.
        return IsFastClickUtils.isFastClick(interval);
    }
}

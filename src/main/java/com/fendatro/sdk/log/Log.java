/*
 * Thin wrappers over android.util.Log; the one-argument form logs at info level under the fixed
 * tag "fendatro".
 */
package com.fendatro.sdk.log;

public class Log {
    private static final String TAG = "fendatro";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

/*
 * Two throttles on static state: isFastClick compares each call with the previous one, and
 * isTenClick counts a run of quick taps until resetTenClick.
 */
package com.fendatro.sdk.utils;

import android.os.SystemClock;

public class IsFastClickUtils {
    /**
     * Half of Long.MIN_VALUE makes the first gap huge without overflow, so the first call does not
     * count as fast.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;
    private static long lastTenClickTime = Long.MIN_VALUE / 2;
    private static int tenClickCount = 0;

    /**
     * 距上次调用不足 interval 毫秒时返回 true
     */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // For example, with an interval of 500 and calls at 1000 and 1300 ms, 300 < 500 gives
        // true. Each call updates the time, fast or not.
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /**
     * 每次间隔不超过1秒的连续点击，第10次起返回 true
     */
    public static boolean isTenClick() {
        long now = SystemClock.elapsedRealtime();
        // A gap over 1000 ms restarts the count at 1; ten taps 900 ms apart reach 10 on the tenth.
        tenClickCount = now - lastTenClickTime <= 1000 ? tenClickCount + 1 : 1;
        lastTenClickTime = now;
        return tenClickCount >= 10;
    }

    public static void resetTenClick() {
        tenClickCount = 0;
    }
}

/*
 * Records uncaught crashes through SPUtils. install wraps the current default handler so that each
 * crash saves its stack trace and time before being passed on. getCrashHandlerInfo reads the saved
 * trace, and delCrashHandlerInfo clears both keys.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 保存崩溃信息，下次初始化时由 LogReportUtils 上报。换行存为 "abcdefg"
 */
public class CrashHandlerInfoUtils {
    private static final String CRASH_KEY = "CRASHHANDLERINFO";
    private static boolean installed = false;

    public static void install(final Context context) {
        // This guard stops a second install from wrapping its own handler and saving each crash
        // twice.
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                saveCrashHandlerInfo(context, throwable);
                // Passing the crash on keeps the earlier handler's behaviour.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void saveCrashHandlerInfo(Context context, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        // A later crash overwrites the saved trace, so only the newest is kept.
        SPUtils.put(context, CRASH_KEY, writer.toString().replace("\n", "abcdefg"));
        SPUtils.put(context, "ERRORLOGTIME", System.currentTimeMillis() + "");
    }

    public static String getCrashHandlerInfo(Context context) {
        // Returns an empty string when nothing is saved.
        return SPUtils.get(context, CRASH_KEY, "").toString();
    }

    public static void delCrashHandlerInfo(Context context) {
        SPUtils.remove(context, CRASH_KEY);
        SPUtils.remove(context, "ERRORLOGTIME");
    }
}

package com.sysaro.android.core;

import android.util.Log;

/**
 * Static logging facade. The tag is the simple class name of the object that logs.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void debug(Object source, String message) {
        Log.d(tag(source), message);
    }

    public static void logDebug(Object source, String message) {
        Log.d(tag(source), message);
    }

    public static void log(Object source, String message) {
        Log.i(tag(source), message);
    }

    public static void logEvent(Object source, String event) {
        Log.i(tag(source), event);
    }

    public static void logPage(Object source, String url) {
        Log.i(tag(source), url);
    }

    public static void log(Object source, Throwable error) {
        Log.w(tag(source), error);
    }

    public static void logTask(Object source, Throwable error) {
        Log.w(tag(source), error);
    }

    public static void error(Object source, Throwable error) {
        Log.e(tag(source), String.valueOf(error), error);
    }

    public static void logError(Object source, Throwable error) {
        Log.e(tag(source), String.valueOf(error), error);
    }

    public static void logException(Object source, Throwable error) {
        Log.e(tag(source), String.valueOf(error), error);
    }

    private static String tag(Object source) {
        if (source == null) {
            return "AppLog";
        }
        String name = source.getClass().getSimpleName();
        return name.isEmpty() ? source.getClass().getName() : name;
    }
}

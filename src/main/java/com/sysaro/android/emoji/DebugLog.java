package com.sysaro.android.emoji;

import android.util.Log;

/**
 * Debug log of the HTTP clients.
 */
public final class DebugLog {

    private static final String TAG = "Sysaro";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}

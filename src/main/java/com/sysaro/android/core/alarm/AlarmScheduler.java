package com.sysaro.android.core.alarm;

/**
 * Preloaded by Globals; no code uses it yet.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }
}

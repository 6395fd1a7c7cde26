package com.sysaro.android.core.alarm;

/**
 * Preloaded by Globals with the tables; no code uses it yet.
 */
public final class AlarmTable {

    private AlarmTable() {
    }
}

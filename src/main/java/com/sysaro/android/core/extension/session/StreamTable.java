package com.sysaro.android.core.extension.session;

/**
 * Preloaded by Globals with the tables; no code uses a member of it yet.
 */
public final class StreamTable {

    private StreamTable() {
    }
}

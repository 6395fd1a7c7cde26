package com.sysaro.android.alarm;

/**
 * Where an account's message history is kept.
 */
public enum ArchiveSource {
    /**
     * In the app's database.
     */
    local,
    /**
     * On the server's message archive.
     */
    server,
    /**
     * Nowhere: messages are not stored.
     */
    dontStore
}

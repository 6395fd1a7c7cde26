package com.sysaro.android.core.extension.session;

/**
 * Preloaded by Globals with the managers; no code uses a member of it yet.
 */
public final class StreamManager {

    private StreamManager() {
    }
}

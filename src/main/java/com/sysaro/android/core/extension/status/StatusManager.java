package com.sysaro.android.core.extension.status;

/**
 * Preloaded by Globals with the managers; no code uses a member of it yet.
 */
public final class StatusManager {

    private StatusManager() {
    }
}

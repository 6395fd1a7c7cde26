package com.sysaro.android.core.extension.group;

/**
 * Preloaded by Globals with the managers; no code uses a member of it yet.
 */
public final class GroupManager {

    private GroupManager() {
    }
}

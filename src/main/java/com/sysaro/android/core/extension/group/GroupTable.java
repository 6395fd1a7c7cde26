package com.sysaro.android.core.extension.group;

/**
 * Preloaded by Globals with the tables; no code uses a member of it yet.
 */
public final class GroupTable {

    private GroupTable() {
    }
}

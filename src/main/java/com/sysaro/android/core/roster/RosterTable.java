package com.sysaro.android.core.roster;

/**
 * Preloaded by Globals with the tables; no code uses a member of it yet.
 */
public final class RosterTable {

    private RosterTable() {
    }
}

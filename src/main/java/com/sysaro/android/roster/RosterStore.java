package com.sysaro.android.roster;

/**
 * What the contact list knows about its group keys.
 */
public interface RosterStore {

    /**
     * Whether the group's row shows expanded (the list entry's isGroup).
     */
    boolean isAccount(String key);

    /**
     * Prepares the group's stored state before its entry is built.
     */
    void load(String key);
}

package com.sysaro.android.roster;

/**
 * What the contact list knows about its group keys.
 */
public interface RosterStore {

    /**
     * Whether the key is the group of the account itself.
     */
    boolean isAccount(String key);

    /**
     * Prepares the group's stored state before its entry is built.
     */
    void load(String key);
}

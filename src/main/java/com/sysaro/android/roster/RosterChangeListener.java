package com.sysaro.android.roster;

import android.support.v4.content.h;

import java.util.Collection;
import java.util.Map;

/**
 * Registered with Globals; told on the calling thread how the roster changed.
 */
public interface RosterChangeListener extends h {

    /**
     * @param addedEntries the new entries with their nicknames
     * @param renamedEntries the entries with their new nicknames
     */
    void onRosterChanged(Collection<RosterGroup> addedGroups, Map<RosterContact, String> addedEntries,
            Map<RosterContact, String> renamedEntries,
            Map<RosterContact, Collection<GroupMembership>> addedMemberships,
            Map<RosterContact, Collection<GroupMembership>> removedMemberships,
            Collection<RosterContact> removedEntries, Collection<RosterGroup> removedGroups);

    /**
     * The presence of these entries changed.
     */
    void notifyRosterChanged(Collection<RosterContact> entries);
}

package com.sysaro.android.roster;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * The roster's copy in the phone's contacts (raw contacts of the app's account type), so the
 * Contacts app can open a chat or profile. Preloaded only when contacts access is granted. The
 * Runnables RosterUpdateTask, RosterSubscriptionTask, RosterAccessTask, RosterAccessWithListTask
 * and RosterStructureUpdateTask carry its steps onto the background thread.
 */
public final class LinkedContactStore implements RosterChangeListener {

    /**
     * Logs each step.
     */
    static boolean debug = false;

    private static final LinkedContactStore instance;

    static {
        instance = new LinkedContactStore();
        Globals.getInstance().register(instance);
    }

    public static LinkedContactStore getInstance() {
        return instance;
    }

    /**
     * Whether an account of the app exists in the phone, so its contacts are kept.
     */
    volatile boolean active;

    private LinkedContactStore() {
    }

    /**
     * Adds the Android account for the logged-in account, so its contacts can be linked.
     */
    public void add(ChatSettings account) {
        // TODO(fill): add the Android account (R.string.sync_account_type) for account.getAccount() with
        // AccountManager, then set active and post a RosterSubscriptionTask with the roster's entries.
        active = true;
    }

    @Override
    public void onRosterChanged(Collection<RosterGroup> addedGroups, Map<RosterContact, String> addedEntries,
            Map<RosterContact, String> renamedEntries,
            Map<RosterContact, Collection<GroupMembership>> addedMemberships,
            Map<RosterContact, Collection<GroupMembership>> removedMemberships,
            Collection<RosterContact> removedEntries, Collection<RosterGroup> removedGroups) {
        // TODO(fill): post a RosterUpdateTask that writes these changes to the phone's contacts.
    }

    @Override
    public void notifyRosterChanged(Collection<RosterContact> entries) {
        // TODO(fill): post a RosterUpdateTask with the new presence (status rows) of these entries.
    }

    /**
     * Stores the roster groups as contact groups of the account.
     */
    void storeGroups(Map groups) {
        // TODO(fill): insert or update a ContactsContract group per roster group.
    }

    /**
     * Updates the phone's contacts of these entries (RosterContact or group keys).
     */
    void updateContacts(Collection entries) {
        // TODO(fill): write the raw contact, name and IM rows of each entry (PhoneContactCache).
    }

    static void addEntries(LinkedContactStore store, Collection entries) {
        // TODO(fill): create the raw contacts of new entries.
    }

    static void applyAdded(LinkedContactStore store, Collection added) {
        // TODO(fill): insert the rows of the added entries.
    }

    static void applyRemoved(LinkedContactStore store, Collection removed) {
        // TODO(fill): delete the raw contacts of the removed entries.
    }

    static void applyChanges(LinkedContactStore store, ArrayList added, ArrayList removed) {
        applyAdded(store, added);
        applyRemoved(store, removed);
    }

    static void applyChangesWithList(LinkedContactStore store, ArrayList added, ArrayList removed, ArrayList changed) {
        applyChanges(store, added, removed);
        store.updateContacts(changed);
    }

    static void updateGroups(LinkedContactStore store, Map memberships) {
        // TODO(fill): set each entry's group memberships.
    }

    static void updateSubscriptions(LinkedContactStore store, Map subscriptions) {
        // TODO(fill): store each entry's subscription state in its data row.
    }

    static void updatePresence(LinkedContactStore store, Map presences) {
        // TODO(fill): write each entry's presence as a status update row.
    }

    static void updateStructure(LinkedContactStore store, RosterContact entry, Object structure) {
        // TODO(fill): keep the raw contact and data row ids (ContactStructure) on the entry.
    }
}

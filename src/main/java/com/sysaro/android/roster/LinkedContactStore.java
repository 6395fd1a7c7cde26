package com.sysaro.android.roster;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.StatusUpdates;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.db.ContactStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The roster's copy in the phone's contacts (raw contacts of the app's account type), so the
 * Contacts app can open a chat or profile. Preloaded only when contacts access is granted. The
 * Runnables RosterUpdateTask, RosterSubscriptionTask, RosterAccessTask, RosterAccessWithListTask
 * and RosterStructureUpdateTask carry its steps onto the background thread.
 */
public final class LinkedContactStore implements RosterChangeListener {

    /**
     * The type of the app's rows of a linked contact: DATA1 the JID, DATA3 the row's label, DATA4
     * the action Main hands on ("CHAT" or "PROFILE"), DATA5 the subscription.
     */
    public static final String MIMETYPE = "vnd.android.cursor.item/vnd.com.sysaro.android.profile";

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

    private volatile Account account;

    /**
     * The phone's contact group of each roster group, by name.
     */
    private final Map<String, Long> groupIds = new HashMap<String, Long>();

    private LinkedContactStore() {
        Globals globals = Globals.getInstance();
        Account[] accounts = AccountManager.get(globals).getAccountsByType(globals.getString(R.string.sync_account_type));
        if (accounts.length > 0) {
            account = accounts[0];
            active = true;
        }
    }

    /**
     * Adds the Android account for the logged-in account, so its contacts can be linked.
     */
    public void add(ChatSettings settings) {
        Globals globals = Globals.getInstance();
        account = new Account(settings.getAccount(), globals.getString(R.string.sync_account_type));
        AccountManager.get(globals).addAccountExplicitly(account, null, null);
        active = true;
        globals.submitTask(new RosterSubscriptionTask(this,
                new ArrayList<RosterContact>(RosterManager.getInstance().getEntries())));
    }

    @Override
    public void onRosterChanged(Collection<RosterGroup> addedGroups, Map<RosterContact, String> addedEntries,
            Map<RosterContact, String> renamedEntries,
            Map<RosterContact, Collection<GroupMembership>> addedMemberships,
            Map<RosterContact, Collection<GroupMembership>> removedMemberships,
            Collection<RosterContact> removedEntries, Collection<RosterGroup> removedGroups) {
        if (!active) {
            return;
        }
        Map<String, RosterGroup> groups = new HashMap<String, RosterGroup>();
        for (RosterGroup group : addedGroups) {
            groups.put(group.getName(), group);
        }
        Map<RosterContact, Collection<GroupMembership>> memberships = new HashMap<RosterContact, Collection<GroupMembership>>(
                addedMemberships);
        memberships.putAll(removedMemberships);
        Map<RosterContact, org.jivesoftware.smack.c.y> subscriptions = new HashMap<RosterContact, org.jivesoftware.smack.c.y>();
        for (RosterContact entry : addedEntries.keySet()) {
            subscriptions.put(entry, entry.getSubscription());
        }
        Globals.getInstance().submitTask(new RosterUpdateTask(this, new ArrayList<RosterContact>(addedEntries.keySet()),
                groups, memberships, subscriptions, Collections.emptyMap(),
                new ArrayList<RosterContact>(renamedEntries.keySet()), new ArrayList<RosterContact>(removedEntries)));
    }

    @Override
    public void notifyRosterChanged(Collection<RosterContact> entries) {
        if (!active) {
            return;
        }
        Map<RosterContact, Presence> presences = new HashMap<RosterContact, Presence>();
        for (RosterContact entry : entries) {
            presences.put(entry, entry.getPresence());
        }
        Globals.getInstance().submitTask(new RosterUpdateTask(this, Collections.emptyList(), Collections.emptyMap(),
                Collections.emptyMap(), Collections.emptyMap(), presences, Collections.emptyList(),
                Collections.emptyList()));
    }

    /**
     * Stores the roster groups as contact groups of the account.
     */
    void storeGroups(Map groups) {
        for (Object name : groups.keySet()) {
            groupId((String) name);
        }
    }

    /**
     * The phone's contact group named name in the account, made when there is none.
     */
    private long groupId(String name) {
        synchronized (groupIds) {
            Long id = groupIds.get(name);
            if (id == null) {
                ContentResolver resolver = Globals.getInstance().getContentResolver();
                Cursor cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID },
                        Groups.ACCOUNT_NAME + " = ? AND " + Groups.ACCOUNT_TYPE + " = ? AND " + Groups.TITLE + " = ?",
                        new String[] { account.name, account.type, name }, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        id = cursor.getLong(0);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (id == null) {
                    ContentValues values = new ContentValues();
                    values.put(Groups.ACCOUNT_NAME, account.name);
                    values.put(Groups.ACCOUNT_TYPE, account.type);
                    values.put(Groups.TITLE, name);
                    id = ContentUris.parseId(resolver.insert(syncAdapter(Groups.CONTENT_URI), values));
                }
                groupIds.put(name, id);
            }
            return id;
        }
    }

    /**
     * Updates the phone's contacts of these entries (RosterContact or group keys).
     */
    void updateContacts(Collection entries) {
        for (Object item : entries) {
            if (item instanceof RosterContact) {
                write((RosterContact) item);
            } else {
                for (RosterContact entry : RosterManager.getInstance().getEntries()) {
                    if (entry.getGroup((String) item) != null) {
                        writeMemberships(entry);
                    }
                }
            }
        }
    }

    /**
     * Writes the entry's raw contact: its name, its chat and profile rows and its groups; an entry
     * already linked gets its name updated.
     */
    private void write(RosterContact entry) {
        if (!active) {
            return;
        }
        if (entry.getRawId() != null) {
            ContentValues values = new ContentValues();
            values.put(StructuredName.DISPLAY_NAME, entry.getDisplayName());
            update(entry.getStructuredNameId(), values);
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(ContentProviderOperation.newInsert(syncAdapter(RawContacts.CONTENT_URI))
                .withValue(RawContacts.ACCOUNT_NAME, account.name).withValue(RawContacts.ACCOUNT_TYPE, account.type)
                .withValue(RawContacts.SOURCE_ID, entry.getAddress()).build());
        operations.add(row(entry, "CHAT", Globals.getInstance().getString(R.string.chat_viewer)));
        operations.add(row(entry, "PROFILE", Globals.getInstance().getString(R.string.label_view_profile)));
        operations.add(ContentProviderOperation.newInsert(syncAdapter(Data.CONTENT_URI)).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, entry.getDisplayName()).build());
        try {
            ContentProviderResult[] results = Globals.getInstance().getContentResolver()
                    .applyBatch(ContactsContract.AUTHORITY, operations);
            ContactStructure structure = new ContactStructure();
            long[] ids = new long[results.length];
            for (int i = 0; i < results.length; i++) {
                ids[i] = ContentUris.parseId(results[i].uri);
            }
            structure.structure = ids;
            new RosterStructureUpdateTask(this, entry, structure).run();
        } catch (Exception e) {
            AppLog.log(this, e);
            return;
        }
        writeMemberships(entry);
    }

    private static ContentProviderOperation row(RosterContact entry, String action, String label) {
        return ContentProviderOperation.newInsert(syncAdapter(Data.CONTENT_URI)).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, MIMETYPE).withValue(Data.DATA1, entry.getAddress())
                .withValue(Data.DATA3, label).withValue(Data.DATA4, action)
                .withValue(Data.DATA5, String.valueOf(entry.getSubscription())).build();
    }

    /**
     * Sets the entry's group membership rows to its roster groups.
     */
    private void writeMemberships(RosterContact entry) {
        if (!active || entry.getRawId() == null) {
            return;
        }
        ContentResolver resolver = Globals.getInstance().getContentResolver();
        resolver.delete(syncAdapter(Data.CONTENT_URI), Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                new String[] { String.valueOf(entry.getRawId()), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE });
        for (String name : entry.getGroupNames()) {
            ContentValues values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, entry.getRawId());
            values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId(name));
            resolver.insert(syncAdapter(Data.CONTENT_URI), values);
        }
    }

    private static void update(Long dataId, ContentValues values) {
        if (dataId != null) {
            Globals.getInstance().getContentResolver()
                    .update(syncAdapter(ContentUris.withAppendedId(Data.CONTENT_URI, dataId)), values, null, null);
        }
    }

    private static Uri syncAdapter(Uri uri) {
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    static void addEntries(LinkedContactStore store, Collection entries) {
        for (Object entry : entries) {
            if (((RosterContact) entry).getRawId() == null) {
                store.write((RosterContact) entry);
            }
        }
    }

    /**
     * Writes the rows of these entries again (their names changed).
     */
    static void applyAdded(LinkedContactStore store, Collection added) {
        store.updateContacts(added);
    }

    static void applyRemoved(LinkedContactStore store, Collection removed) {
        for (Object item : removed) {
            RosterContact entry = (RosterContact) item;
            if (store.active) {
                Globals.getInstance().getContentResolver().delete(syncAdapter(RawContacts.CONTENT_URI),
                        RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.SOURCE_ID + " = ?",
                        new String[] { store.account.type, entry.getAddress() });
            }
            entry.setRawId(null);
        }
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
        for (Object entry : memberships.keySet()) {
            store.writeMemberships((RosterContact) entry);
        }
    }

    /**
     * Stores each entry's subscription in its chat and profile rows.
     */
    static void updateSubscriptions(LinkedContactStore store, Map subscriptions) {
        for (Object item : subscriptions.entrySet()) {
            Map.Entry subscription = (Map.Entry) item;
            RosterContact entry = (RosterContact) subscription.getKey();
            ContentValues values = new ContentValues();
            values.put(Data.DATA5, String.valueOf(subscription.getValue()));
            update(entry.getJidId(), values);
            update(entry.getNicknameId(), values);
        }
    }

    /**
     * Writes each entry's presence as a status update of its chat row.
     */
    static void updatePresence(LinkedContactStore store, Map presences) {
        for (Object item : presences.entrySet()) {
            Map.Entry presence = (Map.Entry) item;
            RosterContact entry = (RosterContact) presence.getKey();
            if (store.active && entry.getJidId() != null) {
                ContentValues values = new ContentValues();
                values.put(StatusUpdates.DATA_ID, entry.getJidId());
                values.put(StatusUpdates.PRESENCE, presence.getValue() == Presence.available || presence.getValue() == Presence.chat ? StatusUpdates.AVAILABLE
                        : presence.getValue() == Presence.unavailable || presence.getValue() == Presence.unsubscribed
                                ? StatusUpdates.OFFLINE : StatusUpdates.AWAY);
                values.put(StatusUpdates.STATUS, entry.getStatus());
                Globals.getInstance().getContentResolver().insert(syncAdapter(StatusUpdates.CONTENT_URI), values);
            }
        }
    }

    /**
     * Keeps the ids of the entry's rows, as write made them: the raw contact, the chat row, the
     * profile row and the name row.
     */
    static void updateStructure(LinkedContactStore store, RosterContact entry, Object structure) {
        long[] ids = (long[]) structure;
        entry.setRawId(ids[0]);
        entry.setJidId(ids[1]);
        entry.setNicknameId(ids[2]);
        entry.setStructuredNameId(ids[3]);
    }
}

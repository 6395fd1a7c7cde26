package com.sysaro.android.roster;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

/**
 * The contact list's group keys: the names shown for the special ones, and whether each group
 * is expanded.
 */
public final class GroupNames implements RosterStore {

    private static final String NO_GROUP = "com.sysaro.android.data.NO_GROUP";
    private static final String ACTIVE_CHATS = "com.sysaro.android.data.ACTIVE_CHATS";
    private static final String IS_ACCOUNT = "com.sysaro.android.data.IS_ACCOUNT";
    private static final String IS_ROOM = "com.sysaro.android.data.IS_ROOM";
    private static final String PREFS = "com.sysaro.android.groups";

    private static final GroupNames instance;

    static {
        instance = new GroupNames();
        Globals.getInstance().register(instance);
    }

    public static GroupNames getInstance() {
        return instance;
    }

    private GroupNames() {
    }

    /**
     * The name shown for a group key: the special keys' names, or the group's own name.
     */
    public static String getName(String key) {
        if (NO_GROUP.equals(key)) {
            return Globals.getInstance().getString(R.string.group_zcontacts);
        } else if (ACTIVE_CHATS.equals(key)) {
            return Globals.getInstance().getString(R.string.group_active_chats);
        } else if (IS_ACCOUNT.equals(key)) {
            return Globals.getInstance().getString(R.string.group_account);
        } else if (IS_ROOM.equals(key)) {
            return Globals.getInstance().getString(R.string.group_rooms);
        }
        return key;
    }

    /**
     * Whether the group's row is expanded: the state setExpanded stored, expanded when none is.
     * The contact list opens these groups when it is first shown.
     */
    @Override
    public boolean isAccount(String key) {
        return prefs().getBoolean(key, true);
    }

    /**
     * Nothing else is kept per group: isAccount reads the expanded state.
     */
    @Override
    public void load(String key) {
    }

    public void setExpanded(String key, boolean expanded) {
        prefs().edit().putBoolean(key, expanded).commit();
    }

    /**
     * Forgets every group's state.
     */
    public void clear() {
        prefs().edit().clear().commit();
    }

    private static SharedPreferences prefs() {
        return Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

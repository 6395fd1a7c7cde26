package com.sysaro.android.core.muc.profile;

import android.content.Context;

import com.sysaro.android.Globals;

/**
 * The names contacts last announced in their presence, by bare JID.
 */
public final class ProfileNameStore {

    private static final String PREFS = "com.sysaro.android.profile_names";

    private static final ProfileNameStore instance = new ProfileNameStore();

    public static ProfileNameStore getInstance() {
        return instance;
    }

    private ProfileNameStore() {
    }

    /**
     * The name jid last announced, or null.
     */
    public String getName(String jid) {
        return Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(jid, null);
    }

    public void putName(String jid, String name) {
        Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(jid, name).commit();
    }
}

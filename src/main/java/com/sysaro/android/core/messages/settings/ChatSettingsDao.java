package com.sysaro.android.core.messages.settings;

import android.content.Context;

import com.sysaro.android.Globals;

/**
 * The kind of each chat ("personal", "group", "community"), by JID.
 */
public final class ChatSettingsDao {

    private static final String PREFS = "com.sysaro.android.chat_types";

    private static final ChatSettingsDao instance = new ChatSettingsDao();

    public static ChatSettingsDao getInstance() {
        return instance;
    }

    private ChatSettingsDao() {
    }

    public void setChatType(String jid, String type) {
        Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(jid, type).commit();
    }
}

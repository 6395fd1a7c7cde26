package com.sysaro.android.core.sound.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.sysaro.android.Globals;

/**
 * Each chat's settings, by chat JID: keep the history, notify in the open chat (off unless set),
 * show the text in notifications, vibrate, and the notification sound.
 */
public final class ChatSettingsStore {

    /**
     * The system's notification sound, the default of every chat.
     */
    public static final Uri DEFAULT_SOUND = Settings.System.DEFAULT_NOTIFICATION_URI;

    private static final String PREFS = "com.sysaro.android.chat_settings";

    private static final ChatSettingsStore instance;

    static {
        instance = new ChatSettingsStore();
        Globals.getInstance().register(instance);
    }

    public static ChatSettingsStore getInstance() {
        return instance;
    }

    private ChatSettingsStore() {
    }

    public boolean isSaveHistory(String jid) {
        return prefs().getBoolean(jid + "/save_history", true);
    }

    public void setSaveHistory(String jid, boolean value) {
        prefs().edit().putBoolean(jid + "/save_history", value).commit();
    }

    public boolean isVisibleInChat(String jid) {
        return prefs().getBoolean(jid + "/visible_in_chat", false);
    }

    public void setVisibleInChat(String jid, boolean value) {
        prefs().edit().putBoolean(jid + "/visible_in_chat", value).commit();
    }

    public boolean isShowText(String jid) {
        return prefs().getBoolean(jid + "/show_text", true);
    }

    public void setShowText(String jid, boolean value) {
        prefs().edit().putBoolean(jid + "/show_text", value).commit();
    }

    public boolean isVibro(String jid) {
        return prefs().getBoolean(jid + "/vibro", true);
    }

    public void setVibro(String jid, boolean value) {
        prefs().edit().putBoolean(jid + "/vibro", value).commit();
    }

    /**
     * The chat's notification sound; null for silent.
     */
    public Uri getSound(String jid) {
        String sound = prefs().getString(jid + "/sound", DEFAULT_SOUND.toString());
        return sound.length() == 0 ? null : Uri.parse(sound);
    }

    public void setSound(String jid, Uri sound) {
        prefs().edit().putString(jid + "/sound", sound == null ? "" : sound.toString()).commit();
    }

    private static SharedPreferences prefs() {
        return Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

package com.sysaro.android.core;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.core.network.SecurityRequirement;
import com.sysaro.android.data.ChatSettingMode;
import com.sysaro.android.im.ChatMode;
import com.sysaro.android.im.NotifyMode;
import com.sysaro.android.roster.Contact;

import java.util.Comparator;

/**
 * The user's settings, read from the default shared preferences. Keys that a preference screen
 * shows are the {@code *_key} strings of the resources; the others are named here.
 */
public final class AppResources {

    private static final String STATUS_MODE = "status_mode";
    private static final String STATUS_MESSAGE = "status_message";
    private static final String SERVER_HOST = "connection_host";
    private static final String SERVER_PORT = "connection_port";

    private static SharedPreferences prefs;

    static {
        load();
    }

    private AppResources() {
    }

    /**
     * Reads the default preferences of the running application.
     */
    public static void load() {
        prefs = PreferenceManager.getDefaultSharedPreferences(Globals.getInstance());
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private static boolean getBoolean(int keyId, boolean defaultValue) {
        return prefs.getBoolean(Globals.getInstance().getString(keyId), defaultValue);
    }

    private static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(prefs.getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static <T extends Enum<T>> T getEnum(String key, Class<T> type, T defaultValue) {
        try {
            return Enum.valueOf(type, prefs.getString(key, defaultValue.name()));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static boolean isShowAccounts() {
        return getBoolean(R.string.contacts_show_accounts_key, false);
    }

    public static boolean isShowGroups() {
        return getBoolean(R.string.contacts_show_groups_key, true);
    }

    /**
     * Whether the service starts with the device.
     */
    public static boolean isEnabled() {
        return getBoolean("connection_start_at_boot", true);
    }

    /**
     * Whether contacts are found by the phone numbers of the address book.
     */
    public static boolean isPhoneMode() {
        return getBoolean("contacts_phone_mode", true);
    }

    public static boolean isWakeLockEnabled() {
        return getBoolean("connection_wake_lock", false);
    }

    public static boolean isWifiLockEnabled() {
        return getBoolean("connection_wifi_lock", false);
    }

    /**
     * Milliseconds the screen is off before the user goes away; negative for never.
     */
    public static int getGoAwayDelay() {
        return getInt("connection_go_away", 15 * 60 * 1000);
    }

    /**
     * Milliseconds the screen is off before the user goes away for a long time; negative for
     * never.
     */
    public static int getGoXaDelay() {
        return getInt("connection_go_xa", 60 * 60 * 1000);
    }

    /**
     * The host the server of domain is reached at; the domain itself unless set.
     */
    public static String getServerHost(String domain) {
        return prefs.getString(SERVER_HOST, domain);
    }

    public static int getServerPort() {
        return getInt(SERVER_PORT, 5222);
    }

    /**
     * Whether the connection uses TLS; required unless the setting says otherwise.
     */
    public static SecurityRequirement getSecurityRequirement() {
        return getEnum("connection_security", SecurityRequirement.class, SecurityRequirement.required);
    }

    public static boolean isVibrationEnabled() {
        return getBoolean("events_vibro", true);
    }

    public static boolean isCustomVibration() {
        return getBoolean("events_vibro_custom", false);
    }

    public static boolean isLightEnabled() {
        return getBoolean("events_lightning", true);
    }

    /**
     * Whether notifications stay silent while the phone is in silent mode.
     */
    public static boolean isSilentNotification() {
        return getBoolean("events_ignore_system_vibro", false);
    }

    public static boolean isSoundOnlyForFirstMessage() {
        return getBoolean("events_first_only", false);
    }

    public static Uri getDefaultSound() {
        return Uri.parse(prefs.getString("events_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
    }

    public static EncryptionPolicy getEncryptionPolicy() {
        return getEnum("security_otr_mode", EncryptionPolicy.class, EncryptionPolicy.manual);
    }

    public static ChatMode getChatMode() {
        return getEnum("chats_mode", ChatMode.class, ChatMode.chatAndMuc);
    }

    public static NotifyMode getNotifyMode() {
        return getEnum("chats_notify_mode", NotifyMode.class, NotifyMode.always);
    }

    public static boolean isChatSettingEnabled() {
        return getChatSettingMode() != ChatSettingMode.never;
    }

    public static ChatSettingMode getChatSettingMode() {
        return getEnum("chats_settings_mode", ChatSettingMode.class, ChatSettingMode.always);
    }

    /**
     * Orders contacts by display name, ignoring case.
     */
    public static Comparator<Contact> getContactComparator() {
        return new Comparator<Contact>() {
            @Override
            public int compare(Contact first, Contact second) {
                return first.getDisplayName().compareToIgnoreCase(second.getDisplayName());
            }
        };
    }

    /**
     * The presence the user chose.
     */
    public static Presence getStatus() {
        return getEnum(STATUS_MODE, Presence.class, Presence.available);
    }

    /**
     * The user's status text; "" for none.
     */
    public static String getStatusMessage() {
        return prefs.getString(STATUS_MESSAGE, "");
    }

    public static void setStatus(Presence presence, String message) {
        prefs.edit().putString(STATUS_MODE, presence.name()).putString(STATUS_MESSAGE, message == null ? "" : message)
                .commit();
    }
}

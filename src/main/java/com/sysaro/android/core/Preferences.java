package com.sysaro.android.core;

import android.preference.PreferenceManager;

import com.sysaro.android.Globals;

/**
 * The chat screen's settings.
 */
public final class Preferences {

    private Preferences() {
    }

    /**
     * Whether the Enter key sends the message.
     */
    public static boolean isEnterToSend() {
        return PreferenceManager.getDefaultSharedPreferences(Globals.getInstance()).getBoolean("chats_send_by_enter", false);
    }

    public static HideKeyboardMode getHideKeyboardMode() {
        String mode = PreferenceManager.getDefaultSharedPreferences(Globals.getInstance())
                .getString("chats_hide_keyboard", HideKeyboardMode.never.name());
        try {
            return HideKeyboardMode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            return HideKeyboardMode.never;
        }
    }
}

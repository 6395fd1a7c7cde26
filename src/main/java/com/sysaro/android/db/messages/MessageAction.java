package com.sysaro.android.db.messages;

import android.content.Context;

import com.sysaro.android.R;

/**
 * An event stored in a chat instead of a text: members joining, leaving, being removed, a new
 * subject or nickname.
 */
public enum MessageAction {
    join(R.string.action_join),
    subject(R.string.action_subject),
    invite_error(R.string.action_invite_error),
    affiliation_owner(R.string.action_affiliation_owner),
    affiliation_admin(R.string.action_affiliation_admin),
    affiliation_member(R.string.action_affiliation_member),
    kick(R.string.action_kick),
    ban(R.string.action_ban),
    nickname(R.string.action_nickname),
    unavailable(R.string.action_unavailable);

    private final int textId;

    MessageAction(int textId) {
        this.textId = textId;
    }

    /**
     * The action stored under name, or null for none or an unknown one.
     */
    public static MessageAction fromString(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The sentence shown for the action: who did it, and the text that goes with it.
     */
    public CharSequence describe(Context context, String name, String text) {
        return context.getString(textId, name, text == null ? "" : text);
    }
}

package com.sysaro.android.core.messages.chat;

/**
 * Preloaded by Globals with the tables; no code uses a member of it yet.
 */
public final class ChatOptionTable {

    private ChatOptionTable() {
    }
}

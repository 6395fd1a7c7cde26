package com.sysaro.android.core.extension.chat;

/**
 * Preloaded by Globals with the tables; no code uses a member of it yet.
 */
public final class ChatStateTable {

    private ChatStateTable() {
    }
}

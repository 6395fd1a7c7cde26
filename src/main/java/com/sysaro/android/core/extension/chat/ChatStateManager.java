package com.sysaro.android.core.extension.chat;

/**
 * Preloaded by Globals with the managers; no code uses a member of it yet.
 */
public final class ChatStateManager {

    private ChatStateManager() {
    }
}

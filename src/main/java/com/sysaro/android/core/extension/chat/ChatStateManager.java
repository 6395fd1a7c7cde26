package com.sysaro.android.core.extension.chat;

import com.sysaro.android.core.xmpp.chatstate.ChatStateHandler;

/**
 * Preloaded by Globals with the managers: registers the handler of the contacts' chat states
 * with them, before the first stanza is dispatched.
 */
public final class ChatStateManager {

    static {
        ChatStateHandler.getInstance();
    }

    private ChatStateManager() {
    }
}

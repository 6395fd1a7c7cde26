package com.sysaro.android.core.xmpp.chatstate;

import com.sysaro.android.Globals;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.core.roster.ContactUpdateListener;
import com.sysaro.android.network.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smackx.ChatState;

/**
 * The chat states (composing, paused, ...) the contacts last sent, by bare JID.
 */
public final class ChatStateHandler implements ConnectionListener {

    /**
     * The namespace of the chat state elements, read here and sent by TypingStatusManager.
     */
    public static final String NAMESPACE = "http://jabber.org/protocol/chatstates";

    private static final ChatStateHandler instance;

    static {
        instance = new ChatStateHandler();
        Globals.getInstance().register(instance);
    }

    public static ChatStateHandler getInstance() {
        return instance;
    }

    private final Map<String, ChatState> states = new HashMap<String, ChatState>();

    private ChatStateHandler() {
    }

    /**
     * The state the contact last sent; null for none.
     */
    public synchronized ChatState getChatState(String jid) {
        return states.get(jid);
    }

    public synchronized void resetChatState(String jid) {
        states.remove(jid);
    }

    @Override
    public void handlePacket(Channel channel, String address, l packet) {
        if (!(packet instanceof h) || address == null) {
            return;
        }
        for (m extension : packet.getExtensions()) {
            if (NAMESPACE.equals(extension.getNamespace())) {
                try {
                    ChatState state = ChatState.valueOf(extension.getElementName());
                    synchronized (this) {
                        states.put(address, state);
                    }
                    // the open chat's header shows the new state
                    Globals.getInstance().postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (ContactUpdateListener screen : new ArrayList<ContactUpdateListener>(
                                    Globals.getInstance().getRegistered(ContactUpdateListener.class))) {
                                screen.onContactUpdated();
                            }
                        }
                    });
                } catch (IllegalArgumentException e) {
                    // not a chat state element
                }
            }
        }
    }
}

package com.sysaro.android.core.chat.state;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.Editable;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.xmpp.chatstate.ChatStateHandler;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.receiver.ComposingPausedReceiver;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.GenericExtension;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smackx.ChatState;

/**
 * Tells contacts whether the user is typing to them: composing while the input changes, paused a
 * few seconds after the last change.
 */
public final class TypingStatusManager {

    private static final long PAUSE_DELAY = 5000;

    private static final TypingStatusManager instance;

    static {
        instance = new TypingStatusManager();
        Globals.getInstance().register(instance);
    }

    public static TypingStatusManager getInstance() {
        return instance;
    }

    /**
     * The state last sent, by bare JID.
     */
    private final Map<String, ChatState> sent = new HashMap<String, ChatState>();

    private TypingStatusManager() {
    }

    /**
     * The state the contact last sent us.
     */
    public ChatState getState(String jid) {
        return ChatStateHandler.getInstance().getChatState(jid);
    }

    /**
     * The input of the chat with jid changed: composing while it holds text, active when empty.
     */
    public void updateTyping(String jid, Editable text) {
        Context context = Globals.getInstance();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pause = PendingIntent.getBroadcast(context, 0,
                ComposingPausedReceiver.createIntent(context, jid), 0);
        alarms.cancel(pause);
        if (text.length() > 0) {
            send(jid, ChatState.composing);
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + PAUSE_DELAY, pause);
        } else {
            send(jid, ChatState.active);
        }
    }

    /**
     * The user stopped typing to jid.
     */
    public void setComposingPaused(String jid) {
        synchronized (sent) {
            if (sent.get(jid) != ChatState.composing) {
                return;
            }
        }
        send(jid, ChatState.paused);
    }

    private void send(String jid, ChatState state) {
        synchronized (sent) {
            if (sent.get(jid) == state) {
                return;
            }
            sent.put(jid, state);
        }
        h message = new h(jid, k.chat);
        message.addExtension(new GenericExtension(state.name(), ChatStateHandler.NAMESPACE,
                "<" + state.name() + " xmlns=\"" + ChatStateHandler.NAMESPACE + "\"/>"));
        try {
            SessionManager.getInstance().send(message);
        } catch (AuthException e) {
            // offline: a chat state is not kept for later
            synchronized (sent) {
                sent.remove(jid);
            }
        }
    }
}

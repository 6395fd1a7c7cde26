package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.receiver.ComposingPausedReceiver;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.GenericExtension;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Typing sends "composing" and, once the typing pauses, "paused"; the contact's typing shows
 * in the open chat's header.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTypingTest {

    private static final String STATES = "http://jabber.org/protocol/chatstates";

    @Test
    public void typingGoesBothWays() throws Exception {
        I bob = ChatTestSupport.peer("probe");
        String bobJid = ChatTestSupport.bareJid(bob);
        String alice = ChatTestSupport.account(bob);
        ChatTestSupport.connect();
        PacketCollector toBob = bob.createPacketCollector(packet -> packet instanceof h);

        ChatActivity activity = ChatTestSupport.openChat(bobJid).get();
        activity.inputText.setText("I am wri");
        ChatTestSupport.next(toBob, message -> message.getExtension("composing", STATES) != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Globals.getInstance().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (ComposingPausedReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
            }
        }
        ChatTestSupport.next(toBob, message -> message.getExtension("paused", STATES) != null);

        h typing = new h(alice, k.chat);
        typing.addExtension(new GenericExtension("composing", STATES, "<composing xmlns=\"" + STATES + "\"/>"));
        bob.a(typing);
        String composing = activity.getString(R.string.chat_state_composing);
        AppTestSupport.waitUntil("typing shown", () -> composing.equals(activity.subtitleText.getText().toString()));
        bob.disconnect();
    }
}

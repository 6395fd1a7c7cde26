package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.receipts.Received;
import com.sysaro.receipts.Request;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending and receiving: a text typed in the chat reaches the peer with a receipt request,
 * and the peer's receipt marks it delivered; the peer's message is stored, shown in the open chat
 * without a notification, and receipted back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {

    private static final String RECEIPTS = "urn:xmpp:receipts";

    @Test
    public void messagesAndReceiptsGoBothWays() throws Exception {
        I bob = ChatTestSupport.peer("probe");
        String bobJid = ChatTestSupport.bareJid(bob);
        String alice = ChatTestSupport.account(bob);
        ChatTestSupport.connect();
        PacketCollector toBob = bob.createPacketCollector(packet -> packet instanceof h);

        ChatActivity activity = ChatTestSupport.openChat(bobJid).get();
        activity.inputText.setText("hello bob");
        activity.findViewById(R.id.chat_send).performClick();
        h sent = ChatTestSupport.nextWithBody(toBob);
        assertEquals("hello bob", sent.c());
        assertNotNull(sent.getExtension("request", RECEIPTS));
        assertNotEquals(0, ChatTestSupport.latest(bobJid, MessageStore::getSentTime));

        h receipt = new h(alice);
        receipt.addExtension(new Received(sent.getPacketID()));
        bob.a(receipt);
        AppTestSupport.waitUntil("delivered", () -> ChatTestSupport.latest(bobJid, MessageStore::getDelivered) != 0);

        h reply = new h(alice, k.chat);
        reply.d("hi alice");
        reply.addExtension(new Request());
        bob.a(reply);
        ChatTestSupport.waitForText(activity, "hi alice");
        h back = ChatTestSupport.next(toBob, message -> message.getExtension("received", RECEIPTS) != null);
        assertEquals(reply.getPacketID(), ((Received) back.getExtension("received", RECEIPTS)).getId());
        NotificationManager notifications = (NotificationManager) Globals.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        bob.disconnect();
    }
}

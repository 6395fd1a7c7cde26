package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.receipts.Received;
import com.sysaro.retract.Retract;
import com.sysaro.retract.Retracted;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A delivered message is recalled from its menu: the peer is asked to retract it by its
 * stanza id and its answer marks it retracted; a message the peer recalls is deleted here and
 * the recall answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecallTest {

    private static final String RECALL = "urn:xmpp:recall";

    @Test
    public void recallBothWays() throws Exception {
        // the peer's client version (the resource's third part) supports recalls
        I bob = ChatTestSupport.peer("Sysaro-Android-180");
        String bobJid = ChatTestSupport.bareJid(bob);
        String alice = ChatTestSupport.account(bob);
        ChatTestSupport.connect();
        n presence = new n(p.available);
        presence.setTo(alice + "/Sysaro");
        bob.a(presence);
        AppTestSupport.waitUntil("the peer's presence", () -> PresenceManager.getInstance().getResource(bobJid) != null);
        PacketCollector toBob = bob.createPacketCollector(packet -> packet instanceof h);

        ChatActivity activity = ChatTestSupport.openChat(bobJid).get();
        activity.inputText.setText("oops");
        activity.findViewById(R.id.chat_send).performClick();
        h sent = ChatTestSupport.nextWithBody(toBob);
        h receipt = new h(alice);
        receipt.addExtension(new Received(sent.getPacketID()));
        bob.a(receipt);
        AppTestSupport.waitUntil("delivered on screen", () -> activity.chatAdapter.getCount() == 1
                && ((ChatMessage) activity.chatAdapter.getItem(0)).isDelivered());

        ChatTestSupport.contextItem(activity, "oops", R.string.message_retract);
        h recall = ChatTestSupport.next(toBob, message -> message.getExtension("retract", RECALL) != null);
        assertEquals(sent.getPacketID(), ((Retract) recall.getExtension("retract", RECALL)).getId());
        h answer = new h(alice);
        answer.addExtension(new Retracted(sent.getPacketID()));
        bob.a(answer);
        AppTestSupport.waitUntil("retracted", () -> ChatTestSupport.latest(bobJid, MessageStore::getRetracted) != 0);

        h regret = new h(alice, k.chat);
        regret.d("regret");
        bob.a(regret);
        ChatTestSupport.waitForText(activity, "regret");
        h retract = new h(alice);
        retract.addExtension(new Retract(regret.getPacketID(), 0));
        bob.a(retract);
        h done = ChatTestSupport.next(toBob, message -> message.getExtension("retracted", RECALL) != null);
        assertEquals(regret.getPacketID(), ((Retracted) done.getExtension("retracted", RECALL)).getId());
        AppTestSupport.waitUntil("deleted", () -> !AppTestSupport.visibleTexts(activity).contains("regret"));
        assertFalse(ChatTestSupport.storedTexts(bobJid).contains("regret"));
        bob.disconnect();
    }
}

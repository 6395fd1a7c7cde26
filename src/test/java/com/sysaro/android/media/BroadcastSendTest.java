package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.broadcast.BroadcastMessageTable;
import com.sysaro.android.ui.ChatActivity;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J69: a message written in a broadcast list's chat goes to each member (the test server has no
 * multicast service, so one copy each) and is kept as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastSendTest {

    @Test
    public void aBroadcastMessageReachesEachMember() throws Exception {
        String alice = Friends.newId("alice"), bob = Friends.newId("bob"), carol = Friends.newId("carol");
        I[] members = Friends.signIn(alice, bob, carol);
        PacketCollector[] inboxes = new PacketCollector[members.length];
        for (int i = 0; i < members.length; i++) {
            inboxes[i] = members[i].createPacketCollector(packet -> packet instanceof h && ((h) packet).c() != null);
        }
        Broadcast team = new Broadcast("team");
        team.setLabel("Team");
        team.setRecipients(Arrays.asList(bob + "@messenger.example", carol + "@messenger.example"));
        BroadcastManager.getInstance().addBroadcast(team);
        AppTestSupport.waitUntil("the list", () -> BroadcastManager.getInstance().getBroadcast("team") != null);

        ChatActivity chat = (ChatActivity) AppTestSupport.launch(ChatActivity.createBroadcastIntent(Globals.getInstance(), "team"));
        assertTrue(AppTestSupport.visibleTexts(chat).contains("Team"));
        ((EditText) chat.findViewById(R.id.chatInputEdTxt)).setText("hello all");
        chat.findViewById(R.id.chat_send).performClick();

        for (PacketCollector inbox : inboxes) {
            h message = (h) inbox.nextResult(5000);
            assertNotNull(message);
            assertEquals("hello all", message.c());
            assertEquals(alice + "@messenger.example", message.getFrom().split("/")[0]);
        }
        AppTestSupport.waitUntil("the message shown", () -> AppTestSupport.visibleTexts(chat).contains("hello all"));
        Cursor stored = BroadcastMessageTable.getInstance().queryByBroadcastId("team");
        assertTrue(stored.moveToFirst());
        assertEquals("hello all", BroadcastMessageTable.getText(stored));
        assertTrue(BroadcastMessageTable.isSent(stored));
        stored.close();
    }
}

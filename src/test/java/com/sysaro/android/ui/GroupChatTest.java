package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.visibleTexts;
import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.RoomStatus;

import java.time.Duration;
import java.util.Collections;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's message in the group shows in its chat, and the user's message reaches the
 * member; the header names who is in the group, from the stored members once the app's server
 * (hidden) gives no list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void groupMessagesGoBothWays() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        String room = "team" + id + "@conference.messenger.example";
        MucManager.getInstance().joinRoom(room, id, null, true, false, false);
        waitUntil("the room joined", () -> MucManager.getInstance().getRoom(room).getRoomStatus() == RoomStatus.available);
        MucManager.getInstance().setAffiliation(room, bobId + "@messenger.example", "member");
        d_2 bobChat = new d_2(bob, room);
        bobChat.join(bobId, null);
        h hello = new h(room, k.groupchat);
        hello.d("hello from bob");
        bob.a(hello);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createGroupIntent(Globals.getInstance(), room)).setup().get();
        waitUntil("bob's message", () -> visibleTexts(chat).contains("hello from bob"));
        waitUntil("the members", () -> chat.subtitleText.getText().toString().contains("You"));
        assertTrue(chat.subtitleText.getText().toString(), chat.subtitleText.getText().toString().contains(bobId));

        PacketCollector messages = bob.createPacketCollector(packet -> packet instanceof h
                && "hi from ann".equals(((h) packet).c()));
        ((EditText) chat.findViewById(R.id.chatInputEdTxt)).setText("hi from ann");
        chat.findViewById(R.id.chat_send).performClick();
        waitUntil("ann's message at bob", () -> messages.nextResult(50) != null);
        // The room's echo of the message is not stored again.
        waitUntil("ann's message shown", () -> visibleTexts(chat).contains("hi from ann"));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(visibleTexts(chat), "hi from ann"));

        // The group had no subject; the one an admin sets names it.
        MucManager.getInstance().setAffiliation(room, bobId + "@messenger.example", "admin");
        bobChat.c("Weekend plans");
        waitUntil("the new subject", () -> "Weekend plans".equals(MucManager.getInstance().getRoomName(room)));
    }
}

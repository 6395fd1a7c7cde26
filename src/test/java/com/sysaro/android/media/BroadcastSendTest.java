package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.broadcast.BroadcastMessageTable;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.upload.QueueStorage;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * A message written in a broadcast list's chat goes to each member (the test server has no
 * multicast service, so one copy each) and is kept as sent; a file waits for its upload.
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

        // A photo goes to the upload queue first; the upload host can't be had, so it waits to be
        // resumed and no member gets it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult camera = ChatAttach.attach(chat, ChatAttach.PHOTO);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String photo = ChatAttach.waitForMessages(chat, 2);
        AppTestSupport.waitUntil("the upload offered again", () -> ChatAttach.button(ChatAttach.row(chat, 1), "Resume upload") != null);
        assertTrue(QueueStorage.hasUpload(photo));
        for (PacketCollector inbox : inboxes) {
            assertNull(inbox.nextResult(200));
        }
    }
}

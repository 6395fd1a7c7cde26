package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastContactTable;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.broadcast.BroadcastMessageTable;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A broadcast list's messages are removed one by one or all at once, and the list itself is
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastDeleteTest {

    private static int storedMessages() {
        Cursor cursor = BroadcastMessageTable.getInstance().queryByBroadcastId("team");
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatInputEdTxt)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        AppTestSupport.waitUntil(text + " shown", () -> AppTestSupport.visibleTexts(chat).contains(text));
    }

    @Test
    public void messagesAndTheListAreDeleted() throws Exception {
        String bob = Friends.newId("bob");
        Friends.signIn(Friends.newId("alice"), bob);
        Broadcast team = new Broadcast("team");
        team.setLabel("Team");
        team.setRecipients(Arrays.asList(bob + "@messenger.example"));
        BroadcastManager.getInstance().addBroadcast(team);
        AppTestSupport.waitUntil("the list", () -> BroadcastManager.getInstance().getBroadcast("team") != null);
        ChatActivity chat = (ChatActivity) AppTestSupport.launch(ChatActivity.createBroadcastIntent(Globals.getInstance(), "team"));
        send(chat, "first");
        send(chat, "second");
        send(chat, "third");

        // One message, from its context menu.
        ListView list = (ListView) chat.findViewById(R.id.messageList);
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(AppTestSupport.visibleTexts(chat).contains("first"));
        first.performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(chat.getString(R.string.message_remove), menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        AppTestSupport.waitUntil("first removed", () -> !AppTestSupport.visibleTexts(chat).contains("first"));
        assertEquals(2, storedMessages());

        // All of them.
        shadowOf(chat).clickMenuItem(R.id.action_clear_history);
        AppTestSupport.waitUntil("history cleared", () -> !AppTestSupport.visibleTexts(chat).contains("third"));
        assertEquals(0, storedMessages());

        // The list: it's gone and its chat closes.
        shadowOf(chat).clickMenuItem(R.id.action_delete);
        assertTrue(chat.isFinishing());
        AppTestSupport.waitUntil("the list deleted", () -> BroadcastManager.getInstance().getBroadcast("team") == null);
        assertNull(BroadcastContactTable.getInstance().findByBid("team"));
        assertFalse(BroadcastManager.getInstance().getBroadcasts().contains(team));
    }
}

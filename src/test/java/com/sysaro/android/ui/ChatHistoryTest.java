package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.MessageStore;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Open a chat and read its history, send a text (stored; the server side is in
 * ChatDeliveryTest), clear the input and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @Test
    public void openReadSendAndClear() {
        ChatTestSupport.signIn();
        MessageStore.getInstance().insertMessage(BOB, "m1", null, "", "hi alice", null, new Date(1000), null,
                true, 0, 1000, 0, false, -1);

        // The history shows, and opening the chat reads it
        ChatActivity activity = ChatTestSupport.openChat(BOB).get();
        ChatTestSupport.waitForText(activity, "hi alice");
        Cursor cursor = MessageStore.getInstance().queryMessages(BOB, false);
        cursor.moveToFirst();
        assertNotEquals(0, MessageStore.getRead(cursor));
        cursor.close();

        // The typed text, trimmed, is sent, shown and stored as ours with its stanza id
        activity.inputText.setText(" hello bob \n");
        activity.findViewById(R.id.chat_send).performClick();
        ChatTestSupport.waitForText(activity, "hello bob");
        assertEquals("", activity.inputText.getText().toString());
        assertEquals(">hello bob\n<hi alice\n", ChatTestSupport.storedTexts(BOB));
        cursor = MessageStore.getInstance().queryMessages(BOB, false);
        cursor.moveToFirst();
        assertNotEquals("0", MessageStore.getMsgId(cursor));
        cursor.close();

        // Clear the input, then the history
        activity.inputText.setText("not this");
        shadowOf(activity).clickMenuItem(R.id.action_clear_msg);
        assertEquals("", activity.inputText.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_clear_history);
        AppTestSupport.waitUntil("history cleared", () -> !AppTestSupport.visibleTexts(activity).contains("hi alice"));
        assertFalse(AppTestSupport.visibleTexts(activity).contains("hello bob"));
        assertTrue(ChatTestSupport.storedTexts(BOB).isEmpty());
    }
}

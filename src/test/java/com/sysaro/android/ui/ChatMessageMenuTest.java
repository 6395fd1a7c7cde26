package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Quote, copy and remove one message; forward it to another chat through the contact
 * picker's intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageMenuTest {

    private static final String CAROL = "carol@messenger.example";

    @Test
    public void quoteCopyForwardAndRemoveAMessage() {
        // Android's clock at the real time: the message is from today, its forward header a time of day
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ChatTestSupport.signIn();
        ChatActivity activity = ChatTestSupport.openChat(BOB).get();
        activity.inputText.setText("first line");
        activity.findViewById(R.id.chat_send).performClick();
        ChatTestSupport.waitForText(activity, "first line");

        ChatTestSupport.contextItem(activity, "first line", R.string.message_quote);
        assertEquals("> first line\n", activity.inputText.getText().toString());

        ChatTestSupport.contextItem(activity, "first line", R.string.message_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first line", clipboard.getText().toString());

        // The picker gets the text with its origin; the chosen chat sends it
        ChatTestSupport.contextItem(activity, "first line", R.string.message_forward);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, picker.getAction());
        String forward = picker.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(forward, forward.startsWith("| Forwarded from ") && forward.endsWith(":first line"));
        ChatActivity carol = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createContactForwardIntent(Globals.getInstance(), CAROL, forward)).setup().get();
        ChatTestSupport.waitForText(carol, "first line");
        String header = forward.substring(0, forward.length() - ":first line".length()).replace("##", ":");
        assertTrue(header, AppTestSupport.visibleTexts(carol).contains(header));
        assertEquals(">" + forward + "\n", ChatTestSupport.storedTexts(CAROL));

        ChatTestSupport.contextItem(activity, "first line", R.string.message_remove);
        AppTestSupport.waitUntil("removed", () -> !AppTestSupport.visibleTexts(activity).contains("first line"));
        assertEquals("", ChatTestSupport.storedTexts(BOB));
    }
}

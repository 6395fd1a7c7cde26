package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J40: the smiley button opens the emoji popup; a chosen emoji goes into the input and is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {

    @Test
    public void aChosenEmojiIsSent() {
        ChatTestSupport.signIn();
        ChatActivity activity = ChatTestSupport.openChat(BOB).get();
        activity.inputText.setText("hi ");
        activity.smileyButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        GridView emojis = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        emojis.performItemClick(null, 0, 0);
        String text = activity.inputText.getText().toString();
        assertTrue(text, text.startsWith("hi ") && text.length() > 3);

        activity.findViewById(R.id.chat_send).performClick();
        ChatTestSupport.waitForText(activity, text.trim());
        assertEquals(">" + text.trim() + "\n", ChatTestSupport.storedTexts(BOB));
    }
}

package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.DraftStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Text left unsent in the input is kept when the chat is left and is there again when it is
 * reopened; the header's back button leaves without sending it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDraftTest {

    @Test
    public void unsentTextIsKeptAcrossLeavingTheChat() {
        ChatTestSupport.signIn();
        ActivityController<ChatActivity> first = ChatTestSupport.openChat(BOB);
        first.get().inputText.setText("half a thought");
        first.get().findViewById(R.id.backBtn).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        AppTestSupport.waitUntil("draft stored", () -> "half a thought".equals(DraftStore.getInstance().getDraft(BOB)));
        assertEquals("", ChatTestSupport.storedTexts(BOB));

        ChatActivity second = ChatTestSupport.openChat(BOB).get();
        AppTestSupport.waitUntil("draft restored", () -> "half a thought".equals(second.inputText.getText().toString()));
    }
}

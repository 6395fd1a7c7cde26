package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.MessageStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's export dialog writes the conversation as an HTML file in the documents folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExportTest {

    @Test
    public void exportWritesTheConversation() throws Exception {
        ChatTestSupport.signIn();
        Globals.getInstance().setAccount("alice");
        MessageStore.getInstance().insertMessage(BOB, "m1", null, "", "see you <at> 5", null, new Date(1000), null,
                true, 0, 1000, 0, false, -1);
        ChatActivity activity = ChatTestSupport.openChat(BOB).get();
        activity.inputText.setText("fine & dandy");
        activity.findViewById(R.id.chat_send).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_export);
        AppTestSupport.waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppTestSupport.waitUntil("exported", () -> activity.getString(R.string.export_chat_done).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Globals.getInstance().getDocumentsDir(), "bob.html");
        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        int first = html.indexOf("see you &lt;at&gt; 5");
        // without a display name, the user's own lines are named by the account
        assertTrue(html, first > 0 && html.indexOf("alice</b>: fine &amp; dandy") > first);
    }
}

package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.os.Environment;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A document picked in the file browser is copied into the app's documents folder and sent
 * into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentAttachmentTest {

    private static void choose(ListActivity browser, String entry) {
        ListView list = browser.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not listed in " + browser.getTitle());
    }

    @Test
    public void aDocumentPickedInTheFileBrowserIsSent() throws Exception {
        ChatActivity chat = ChatAttach.openChat("bob@messenger.example");
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(download, "report.pdf"))) {
            out.write(new byte[2048]);
        }

        // The browser starts at the storage's top, folders first; a folder opens, a file is picked.
        ShadowActivity.IntentForResult pick = ChatAttach.attach(chat, ChatAttach.DOCUMENT);
        ListActivity browser = (ListActivity) AppTestSupport.launch(pick.intent);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), browser.getTitle().toString());
        choose(browser, "Download/");
        choose(browser, "report.pdf");
        assertTrue(browser.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

        String[] sent = ChatAttach.waitForMessages(chat, 1).split("::");
        File copy = new File(Globals.getInstance().getDocumentsDir(), "report.pdf");
        assertEquals(copy.getPath(), sent[1]);
        assertEquals(2048, copy.length());
        assertEquals("2048", sent[2]);

        // The copy picked again from the documents folder is sent as it is, not wiped.
        pick = ChatAttach.attach(chat, ChatAttach.DOCUMENT);
        browser = (ListActivity) AppTestSupport.launch(pick.intent);
        for (String folder : copy.getParent().substring(Environment.getExternalStorageDirectory().getPath().length() + 1).split("/")) {
            choose(browser, folder + "/");
        }
        choose(browser, "report.pdf");
        shadowOf(chat).receiveResult(pick.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals("2048", ChatAttach.waitForMessages(chat, 2).split("::")[2]);
        assertEquals(2048, copy.length());
    }
}

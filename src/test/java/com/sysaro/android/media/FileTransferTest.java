package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;
import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.ui.ChatActivity;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A received file is fetched from the address its message names into the app's media
 * folders; one whose host can't be had offers to resume. A sent file goes to the app's upload
 * host, which can't be had here: the message stays unsent and offers to resume the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    @Test
    public void filesAreFetchedAndTheirUploadResumed() throws Exception {
        String alice = Friends.newId("alice"), bob = Friends.newId("bob");
        I bobsApp = Friends.signIn(alice, bob)[0];
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The host bob's app uploaded his picture to.
        HttpServer host = ChatAttach.downloadHost(3000);
        for (String body : new String[] {
                "ZOHIBFT::/sdcard/DCIM/sunset.jpg::http://127.0.0.1:" + host.getAddress().getPort() + "/download?id=1::3000",
                "ZOHIBFT::/sdcard/notes.pdf::http://upload.nimbus.example/download?id=2::100" }) {
            h message = new h(alice + "@messenger.example", k.chat);
            message.d(body);
            bobsApp.a(message);
        }

        ChatActivity chat = (ChatActivity) AppTestSupport.launch(ChatActivity.createContactIntent(Globals.getInstance(), bob + "@messenger.example"));
        File sunset = new File(Globals.getInstance().getImagesDir(), "sunset.jpg");
        AppTestSupport.waitUntil("the picture fetched", () -> sunset.length() == 3000);
        AppTestSupport.waitUntil("the document offered again", () -> ChatAttach.button(ChatAttach.row(chat, 1), "Resume download") != null);
        assertEquals(false, new File(Globals.getInstance().getDocumentsDir(), "notes.pdf").exists());
        host.stop(0);

        // A photo sent to bob stays with alice until its upload can be resumed.
        PacketCollector bobsInbox = bobsApp.createPacketCollector(packet -> packet instanceof h && ((h) packet).c() != null);
        ShadowActivity.IntentForResult camera = ChatAttach.attach(chat, ChatAttach.PHOTO);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ChatAttach.waitForMessages(chat, 3);
        AppTestSupport.waitUntil("the upload offered", () -> ChatAttach.button(ChatAttach.row(chat, 2), "Resume upload") != null);
        ChatAttach.button(ChatAttach.row(chat, 2), "Resume upload").performClick();
        AppTestSupport.waitUntil("the upload offered again", () -> ChatAttach.button(ChatAttach.row(chat, 2), "Resume upload") != null);
        assertNull(bobsInbox.nextResult(500));
    }
}

package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sysaro.android.Globals;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A photo or a video taken with the camera is kept in the app's media folders and sent into
 * the chat as a file message.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAttachmentTest {

    @Test
    public void aCapturedPhotoOrVideoIsSent() throws Exception {
        ChatActivity chat = ChatAttach.openChat("bob@messenger.example");

        // Without external storage the camera isn't started: there is no file for it to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ChatAttach.attach(chat, ChatAttach.PHOTO);
        assertEquals("Cannot read storage", ShadowToast.getTextOfLatestToast());
        shadowOf(chat).clearNextStartedActivities();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The camera writes its photo where the chat asked it to.
        ShadowActivity.IntentForResult camera = ChatAttach.attach(chat, ChatAttach.PHOTO);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File capture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(capture)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String[] photo = ChatAttach.waitForMessages(chat, 1).split("::");
        assertEquals("ZOHIBFT", photo[0]);
        File sent = new File(photo[1]);
        assertEquals(Globals.getInstance().getSentDir(), sent.getParentFile());
        assertTrue(sent.getName(), sent.getName().matches("VARLOIMG-PHOTO-\\d{6}-\\d{6}-\\d+\\.jpg"));
        assertEquals(String.valueOf(sent.length()), photo[2]);

        // A capture given up sends nothing.
        camera = ChatAttach.attach(chat, ChatAttach.VIDEO);
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        // The video is moved from where the camera wrote it into the videos folder.
        camera = ChatAttach.attach(chat, ChatAttach.VIDEO);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        capture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(capture)) {
            out.write(new byte[4321]);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String[] video = ChatAttach.waitForMessages(chat, 2).split("::");
        sent = new File(video[1]);
        assertEquals(Globals.getInstance().getVideosDir(), sent.getParentFile());
        assertTrue(sent.getName(), sent.getName().matches("VARLO-VID-\\d{8}-\\d{6}\\.mp4"));
        assertEquals("4321", video[2]);
        assertFalse(capture.exists());
    }
}

package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.imageslider.FullScreenViewActivity;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.VCardContactActivity;
import com.sysaro.android.ui.VideoPlayerActivity;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/**
 * Received pictures open full screen, videos in the app's player, sounds and documents in
 * the device's viewers, a location on the device's map and a contact card as a card the phone's
 * contacts can take.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenReceivedTest {

    private static ChatActivity chat;

    /** Clicks the view of the message's row, then returns what the chat started. */
    private static Intent open(int message, int view) {
        ChatAttach.row(chat, message).findViewById(view).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void receivedItemsOpen() throws Exception {
        String alice = Friends.newId("alice"), bob = Friends.newId("bob");
        I bobsApp = Friends.signIn(alice, bob)[0];
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpServer host = ChatAttach.downloadHost(500);
        String url = "::http://127.0.0.1:" + host.getAddress().getPort() + "/download?id=";
        String[] bodies = { "ZOHIBFT::/sdcard/sunset.jpg" + url + "1&filesize=500::i", "ZOHIBFT::/sdcard/trip.mp4" + url + "2&filesize=500::i",
                "ZOHIBFT::/sdcard/song.mp3" + url + "3&filesize=500::i", "ZOHIBFT::/sdcard/notes.pdf" + url + "4&filesize=500::i",
                "LOC::-6.175,106.8272::Monas, Jakarta",
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carol Tan\r\nTEL;TYPE=CELL:+62811111\r\nEND:VCARD\r\n",
                "BEGIN:VCARD\r\nVERSION:2.1\r\nTEL;CELL:+62833333\r\nEND:VCARD\r\n" };
        for (String body : bodies) {
            h message = new h(alice + "@messenger.example", k.chat);
            message.d(body);
            bobsApp.a(message);
        }
        chat = (ChatActivity) AppTestSupport.launch(ChatActivity.createContactIntent(Globals.getInstance(), bob + "@messenger.example"));
        ChatAttach.waitForMessages(chat, bodies.length);
        File[] files = { new File(Globals.getInstance().getImagesDir(), "sunset.jpg"), new File(Globals.getInstance().getVideosDir(), "trip.mp4"),
                new File(Globals.getInstance().getAudiosDir(), "song.mp3"), new File(Globals.getInstance().getDocumentsDir(), "notes.pdf") };
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            int message = i;
            AppTestSupport.waitUntil(file + " fetched", () -> ChatAttach.row(chat, message) != null && file.length() == 500);
        }
        host.stop(0);

        // The picture full screen, with the folder's other pictures.
        Intent opened = open(0, R.id.imgView);
        assertEquals(files[0].getPath(), opened.getStringExtra("fullpath"));
        Activity pictures = AppTestSupport.launch(opened);
        assertTrue(AppTestSupport.visibleTexts(pictures).contains("sunset.jpg"));

        // The video in the app's own player, which plays it.
        opened = open(1, R.id.docBtn);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(VideoPlayerActivity.class.getName(),
                Globals.getInstance().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        Activity player = AppTestSupport.launch(opened.setClassName(Globals.getInstance(), VideoPlayerActivity.class.getName()));
        VideoView video = (VideoView) ((FrameLayout) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ShadowVideoView playing = shadowOf(video);
        assertEquals(Uri.fromFile(files[1]).toString(), playing.getVideoURIString());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());

        // Sounds and documents go to the device's viewers.
        opened = open(2, R.id.docBtn);
        assertEquals("audio/mp3", opened.getType());
        assertEquals(Uri.fromFile(files[2]), opened.getData());
        opened = ((Intent) open(3, R.id.docBtn).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("application/pdf", opened.getType());
        assertEquals(Uri.fromFile(files[3]), opened.getData());

        // The location on the device's map.
        opened = open(4, R.id.docBtn);
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("geo:-6.175,106.8272?q="));
        // Without a map app on the device, the tap opens nothing and the chat stays.
        shadowOf(Globals.getInstance()).checkActivities(true);
        open(4, R.id.docBtn);
        shadowOf(Globals.getInstance()).checkActivities(false);

        // A card without a name shows none.
        assertEquals("", ((TextView) ChatAttach.row(chat, 6).findViewById(R.id.conMsgTxt)).getText().toString());

        // The card, from which the phone's contacts take it.
        opened = open(5, R.id.conLayout);
        assertEquals(VCardContactActivity.class.getName(), opened.getComponent().getClassName());
        Activity card = AppTestSupport.launch(opened);
        assertTrue(AppTestSupport.visibleTexts(card).contains("Carol Tan"));
        card.findViewById(R.id.sendBtn).performClick();
        opened = shadowOf(card).getNextStartedActivity();
        assertEquals("text/x-vcard", opened.getType());
        assertTrue(new File(opened.getData().getPath()).length() > 0);
    }
}

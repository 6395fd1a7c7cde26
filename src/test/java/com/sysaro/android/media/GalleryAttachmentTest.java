package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Pictures and videos picked from the device's gallery (its folders, then items of one) are
 * copied into the app's media folders and sent into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryAttachmentTest {

    /** The device's media store: id, folder and file of each picture or video. */
    private static final Object[][] IMAGES = { { 1L, "Camera", "DCIM/Camera/beach.jpg" }, { 3L, "Screenshots", "Pictures/shot.png" } };
    private static final Object[][] VIDEOS = { { 2L, "Camera", "DCIM/Camera/party.mp4" } };

    /** The media store as the device has it. */
    public static class MediaStoreProvider extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] item : uri.getPath().contains("video") ? VIDEOS : IMAGES) {
                if (args == null || args[0].equals(item[1])) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = columns[i].equals("_id") ? item[0] : columns[i].equals("_data")
                                ? new File(Environment.getExternalStorageDirectory(), (String) item[2]).getPath() : item[1];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    private static GridView grid(Activity screen) {
        return (GridView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void picturesAndVideosPickedInTheGalleryAreSent() throws Exception {
        ChatActivity chat = ChatAttach.openChat("bob@messenger.example");
        for (Object[] item : new Object[][] { IMAGES[0], IMAGES[1], VIDEOS[0] }) {
            File file = new File(Environment.getExternalStorageDirectory(), (String) item[2]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[100 + ((Long) item[0]).intValue()]);
            }
        }
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());

        // The gallery shows the folders of pictures and videos.
        ShadowActivity.IntentForResult pick = ChatAttach.attach(chat, ChatAttach.GALLERY);
        Activity gallery = AppTestSupport.launch(pick.intent);
        GridView folders = grid(gallery);
        assertEquals(2, folders.getAdapter().getCount());
        folders.getAdapter().getView(0, null, folders).findViewById(R.id.tv_folder).performClick();

        // In a folder, a long press starts picking several; done ends the pick.
        ShadowActivity.IntentForResult open = shadowOf(gallery).getNextStartedActivityForResult();
        Activity folder = AppTestSupport.launch(open.intent);
        ListAdapter items = grid(folder).getAdapter();
        assertEquals(2, items.getCount());
        items.getView(0, null, grid(folder)).performLongClick();
        items.getView(1, null, grid(folder)).performClick();
        assertEquals("2 selected", folder.getTitle().toString());
        shadowOf(folder).clickMenuItem(R.id.item_done);
        shadowOf(gallery).receiveResult(open.intent, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // Each is copied where the app keeps what it sends, and sent.
        ChatAttach.waitForMessages(chat, 2);
        File beach = new File(Globals.getInstance().getSentDir(), "beach.jpg");
        File party = new File(Globals.getInstance().getVideosDir(), "party.mp4");
        assertEquals(101, beach.length());
        assertEquals(102, party.length());
        assertEquals(Arrays.asList(beach.getPath(), party.getPath()),
                Arrays.asList(ChatAttach.bodies(chat).get(0).split("::")[1], ChatAttach.bodies(chat).get(1).split("::")[1]));
    }
}

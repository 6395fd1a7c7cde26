package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.media.Gallery;
import com.sysaro.android.media.databinders.Data;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.RoomStatus;
import com.sysaro.android.network.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.r;
import org.jivesoftware.smackx.d.w;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A picture picked on the group's profile is kept as the group's avatar and published to the
 * group's node, where a subscriber gets it; its upload to the app's server (hidden) fails, so no
 * address is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAvatarTest {

    @Test
    public void pickedPictureBecomesTheGroupAvatar() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        String room = "team" + id + "@community.messenger.example";
        PubSubManager.getInstance().createNode(SessionManager.getInstance().getConnection(), "team" + id + "-community", null);
        MucManager.getInstance().joinRoom(room, id, null, true, false, false);
        waitUntil("the room joined", () -> MucManager.getInstance().getRoom(room).getRoomStatus() == RoomStatus.available);
        w node = PubSubManager.getInstance().getNode(bob, "team" + id + "-community");
        node.b(bob, bobId + "@messenger.example");
        List<String> items = new CopyOnWriteArrayList<String>();
        node.a(bob, (org.jivesoftware.smackx.d.a.b_2) event -> {
            for (Object item : ((r) event).a()) {
                items.add(((D) item).c());
            }
        });

        MUCProfile profile = Robolectric.buildActivity(MUCProfile.class,
                MUCProfile.createChatIntent(Globals.getInstance(), room).putExtra("MUCType", 1)).setup().get();
        profile.avatarButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Gallery.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(Globals.getInstance().getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Data> result = new ArrayList<Data>();
        result.add(new Data(picture.getPath()));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result", result));

        waitUntil("the avatar kept", () -> AvatarManager.getInstance().getAvatar(room) != null);
        assertNull(AvatarManager.getInstance().getAvatarUrl(room));
        waitUntil("the avatar at bob", () -> items.contains("avatar"));
    }
}

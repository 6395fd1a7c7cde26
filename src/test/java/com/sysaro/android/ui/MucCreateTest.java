package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.MucManager;

import org.jivesoftware.smack.I;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new group (no community ID) becomes a room on the conference service with its
 * "-profile" node; a community becomes one on the community service with its "-community" node.
 * A community ID that is taken leaves the screen open and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MucCreateTest {

    private static MUCProfile create(String subject, String cid) {
        MUCProfile profile = Robolectric.buildActivity(MUCProfile.class,
                MUCProfile.createIntent(Globals.getInstance()).putExtra("MUCType", 0)).setup().get();
        ((EditText) profile.findViewById(R.id.subjectEdit)).setText(subject);
        ((EditText) profile.findViewById(R.id.cidEdit)).setText(cid);
        shadowOf(profile).clickMenuItem(R.id.item_done);
        return profile;
    }

    @Test
    public void groupsAndCommunitiesAreCreated() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        I bob = AppTestSupport.party("bob" + Long.toString(System.nanoTime(), 36));

        MUCProfile group = create("Team", "");
        waitUntil("the group created", group::isFinishing);
        String groupJid = group.roomId;
        assertTrue(groupJid, groupJid.endsWith("@conference.messenger.example"));
        assertTrue(MucManager.getInstance().getRoom(groupJid).isOwner());
        assertEquals("Team", d_2.a(groupJid).a());
        PubSubManager.getInstance().getNode(bob, groupJid.substring(0, groupJid.indexOf('@')) + "-profile");

        String cid = "chess" + id;
        MUCProfile community = create("Chess", cid);
        waitUntil("the community created", community::isFinishing);
        assertEquals(cid + "@community.messenger.example", community.roomId);
        assertEquals("Chess", d_2.a(community.roomId).a());
        PubSubManager.getInstance().getNode(bob, cid + "-community");

        MUCProfile again = create("Chess again", cid.toUpperCase());
        waitUntil("the refusal", () -> "The community already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // A community ID the server refuses fails, and leaves nothing behind that refuses the next try.
        for (int i = 0; i < 2; i++) {
            int shown = ShadowToast.shownToastCount();
            MUCProfile refused = create("Birds", "bird " + cid);
            waitUntil("the failure", () -> ShadowToast.shownToastCount() > shown);
            assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
            assertFalse(refused.isFinishing());
        }
    }
}

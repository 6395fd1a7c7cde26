package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.RoomStatus;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.GenericIQ;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The open group chat tells the user and closes when the owner kicks them out (307), bans
 * them (301) or destroys the group.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEventsTest {

    /** Joins the room, opens its chat and waits until the owner's act closed it. */
    private static void closedBy(String room, String id, Runnable act, String told) {
        MucManager.getInstance().joinRoom(room, id, null, true, false, false);
        waitUntil("the room joined", () -> MucManager.getInstance().getRoom(room) != null
                && MucManager.getInstance().getRoom(room).getRoomStatus() == RoomStatus.available);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createGroupIntent(Globals.getInstance(), room)).setup().get();
        act.run();
        waitUntil("the chat closed", chat::isFinishing);
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        assertNull(MucManager.getInstance().getRoom(room));
    }

    @Test
    public void kickBanAndDestroyCloseTheChat() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        String room = "club" + bobId + "@conference.messenger.example";
        d_2 owner = new d_2(bob, room);
        owner.join(bobId, null);
        owner.a(owner.a().c());
        owner.c("Club");

        closedBy(room, id, () -> {
            GenericIQ kick = new GenericIQ("<query xmlns='http://jabber.org/protocol/muc#admin'><item nick='" + id
                    + "' role='none'/></query>");
            kick.a(g.b);
            kick.setTo(room);
            try {
                bob.sendAndWait(kick);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "You were removed from Club");
        closedBy(room, id, () -> {
            try {
                owner.changeAffiliation(id + "@messenger.example", "outcast");
                owner.changeAffiliation(id + "@messenger.example", "none");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "You were banned from Club");
        closedBy(room, id, () -> {
            try {
                owner.a("closed", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "The group Club was closed");
    }
}

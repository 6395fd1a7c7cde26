package com.sysaro.android.ui.fragments;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.MUCProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.q;
import org.jivesoftware.smackx.d.v;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A join request published to the owner's community comes in as a request; accepted,
 * its item is retracted and the requester may join; declined, it is retracted and they may not;
 * with auto-accept on, the next request is accepted at once.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinRequestApprovalTest {

    /** Publishes user's join request as the app does; the list gets the items retracted. */
    private static List<String> request(I party, String cid, String user) throws K {
        v node = PubSubManager.getInstance().getNode(party, cid + "-community");
        node.b(party, user + "@messenger.example");
        List<String> retracted = new CopyOnWriteArrayList<String>();
        node.a(party, (org.jivesoftware.smackx.d.a.a_2) event -> retracted.addAll(((q) event).a()));
        node.a(party, new D("joinrequest-" + user, new org.jivesoftware.smackx.d.I("joinrequest", "pubsub:room:joinrequest",
                "<joinrequest xmlns='pubsub:room:joinrequest'>" + user + "@messenger.example::" + cid + "::let me in</joinrequest>")));
        return retracted;
    }

    private static MUCProfile profile(int type, String room) {
        return Robolectric.buildActivity(MUCProfile.class, MUCProfile.createChatIntent(Globals.getInstance(), room)
                .putExtra("MUCType", type)).setup().get();
    }

    @Test
    public void requestsAreAcceptedDeclinedAndAutoAccepted() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String cid = "chess" + id;
        String room = cid + "@community.messenger.example";
        PacketCollector subscribed = SessionManager.getInstance().getConnection().createPacketCollector(
                packet -> packet.toXML().contains("node=\"" + cid + "-community\"") && packet.toXML().contains("subscribed"));
        MUCProfile create = profile(0, null);
        ((EditText) create.findViewById(R.id.subjectEdit)).setText("Chess");
        ((EditText) create.findViewById(R.id.cidEdit)).setText(cid);
        shadowOf(create).clickMenuItem(R.id.item_done);
        waitUntil("ann listening to her community", () -> subscribed.nextResult(50) != null);
        Activity requests = RequestMenus.open();

        String bob = "bob" + Long.toString(System.nanoTime(), 36);
        I bobs = AppTestSupport.party(bob);
        List<String> toBob = request(bobs, cid, bob);
        RequestMenus.choose(requests, bob + "@messenger.example", 0);
        waitUntil("bob's request retracted", () -> toBob.contains("joinrequest-" + bob));
        waitUntil("bob's request gone", () -> ApprovalTable.getInstance().countIncoming() == 0);
        new d_2(bobs, room).join(bob, null);

        String carol = "carol" + Long.toString(System.nanoTime(), 36);
        I carols = AppTestSupport.party(carol);
        List<String> toCarol = request(carols, cid, carol);
        RequestMenus.choose(requests, carol + "@messenger.example", 1);
        RequestMenus.confirm();
        waitUntil("carol's request retracted", () -> toCarol.contains("joinrequest-" + carol));
        waitUntil("carol's request gone", () -> ApprovalTable.getInstance().countIncoming() == 0);
        try {
            new d_2(carols, room).join(carol, null);
            fail("carol joined");
        } catch (K e) {
            // registration-required: members only
        }

        MUCProfile edit = profile(1, room);
        ((CheckBox) edit.findViewById(R.id.autoBox)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.item_done);
        waitUntil("auto-accept saved", edit::isFinishing);
        String dave = "dave" + Long.toString(System.nanoTime(), 36);
        I daves = AppTestSupport.party(dave);
        List<String> toDave = request(daves, cid, dave);
        waitUntil("dave's request retracted", () -> toDave.contains("joinrequest-" + dave));
        assertEquals(0, ApprovalTable.getInstance().countIncoming());
        waitUntil("dave a member", () -> {
            try {
                new d_2(daves, room).join(dave, null);
                return true;
            } catch (K e) {
                return false;
            }
        });
    }
}

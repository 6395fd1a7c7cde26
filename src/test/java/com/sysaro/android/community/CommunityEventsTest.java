package com.sysaro.android.community;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.CommunityListActivity;

import java.util.Base64;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.v;
import org.jivesoftware.smackx.f;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J67: in the background, the community's retraction of the user's join request (it was handled)
 * clears the outgoing request, and a new picture published by a community the user is in becomes
 * its avatar (both read under the community service's domain).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityEventsTest {

    @Test
    public void handledRequestAndNewPictureAreApplied() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        String cid = "chess" + bobId;
        String room = cid + "@community.messenger.example";
        f config = new f("submit");
        config.a("FORM_TYPE", "http://jabber.org/protocol/pubsub#node_config");
        config.b("FORM_TYPE").setType("hidden");
        config.a("pubsub#publish_model", "open");
        v node = (v) PubSubManager.getInstance().createNode(bob, cid + "-community", config);
        d_2 owner = new d_2(bob, room);
        owner.join(bobId, null);
        owner.a(owner.a().c());

        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        list.findViewById(R.id.joinByIdBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entryTxt)).setText(cid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the request sent", list::isFinishing);
        node.a(bob, ApprovalTable.getInstance().getOutgoing().get(0).getItemId());
        waitUntil("the handled request cleared", () -> ApprovalTable.getInstance().getOutgoing().isEmpty());

        PacketCollector subscribed = SessionManager.getInstance().getConnection().createPacketCollector(
                packet -> packet.toXML().contains("node=\"" + cid + "-community\"") && packet.toXML().contains("subscribed"));
        MucManager.getInstance().joinRoom(room, id, null, true, false, false);
        waitUntil("ann listening to the community", () -> subscribed.nextResult(50) != null);
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        node.a(bob, new D("avatar", new org.jivesoftware.smackx.d.I("avatar", "pubsub:room:avatar",
                "<avatar xmlns='pubsub:room:avatar'>" + Base64.getEncoder().encodeToString(picture) + "</avatar>")));
        waitUntil("the community's avatar kept", () -> AvatarManager.getInstance().getAvatarHash(room) != null);
    }
}

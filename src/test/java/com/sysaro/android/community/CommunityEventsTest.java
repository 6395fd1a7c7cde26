package com.sysaro.android.community;

import static com.sysaro.android.AppTestSupport.waitUntil;

import com.sysaro.android.AppTestSupport;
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
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the background, the community's retraction of the user's join request (it was handled)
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
        v node = (v) CommunityTestSupport.openNode(bob, cid);

        CommunityListActivity list = CommunityTestSupport.joinById(cid);
        waitUntil("the request sent", list::isFinishing);
        node.a(bob, ApprovalTable.getInstance().getOutgoing().get(0).getItemId());
        waitUntil("the handled request cleared", () -> ApprovalTable.getInstance().getOutgoing().isEmpty());

        // Another community of bob's, which ann is in.
        String cid2 = "go" + bobId;
        String room2 = cid2 + "@community.messenger.example";
        v node2 = (v) CommunityTestSupport.openNode(bob, cid2);
        d_2 owner2 = new d_2(bob, room2);
        owner2.join(bobId, null);
        owner2.a(owner2.a().c());
        PacketCollector subscribed = SessionManager.getInstance().getConnection().createPacketCollector(
                packet -> packet.toXML().contains("node=\"" + cid2 + "-community\"") && packet.toXML().contains("subscribed"));
        MucManager.getInstance().joinRoom(room2, id, null, true, false, false);
        waitUntil("ann listening to the community", () -> subscribed.nextResult(50) != null);
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        node2.a(bob, new D("avatar", new org.jivesoftware.smackx.d.I("avatar", "pubsub:room:avatar",
                "<avatar xmlns='pubsub:room:avatar'>" + Base64.getEncoder().encodeToString(picture) + "</avatar>")));
        waitUntil("the community's avatar kept", () -> AvatarManager.getInstance().getAvatarHash(room2) != null);
    }
}

package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.community.CommunityTestSupport;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.RoomApproval;

import java.util.List;

import org.jivesoftware.smack.I;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * "Join by ID" on the community list publishes the join request to the community's node in
 * the form its owner reads ("user::community::message"), keeps it as an outgoing request and
 * closes the list; an ID with no community says the request failed.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinCommunityTest {

    @Test
    public void joinRequestIsPublishedToTheCommunity() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        // bob's community node, which anyone may publish to.
        String cid = "chess" + bobId;
        List<String> requests = CommunityTestSupport.joinRequests(bob, CommunityTestSupport.openNode(bob, cid));

        CommunityListActivity list = CommunityTestSupport.joinById(cid);
        waitUntil("the list closed", list::isFinishing);
        assertEquals("Join request sent to CID@" + cid, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        waitUntil("the request at bob", () -> !requests.isEmpty());
        assertEquals(id + "@messenger.example::" + cid + "::I would like to join CID@" + cid, requests.get(0));
        RoomApproval outgoing = ApprovalTable.getInstance().getOutgoing().get(0);
        assertEquals(cid + "@community.messenger.example", outgoing.getRoomJid());

        CommunityListActivity unknown = CommunityTestSupport.joinById("nosuch" + bobId);
        waitUntil("the failure", () -> "Join request failed, try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }
}

package com.sysaro.android.ui.fragments;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.community.CommunityTestSupport;
import com.sysaro.android.muc.room.ApprovalTable;

import java.util.List;

import org.jivesoftware.smack.I;
import org.jivesoftware.smackx.d.q;
import org.jivesoftware.smackx.d.w;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's own join request, on the requests screen: resent, the community gets it again
 * in the form its owner reads; cancelled, its item is retracted
 * and the request is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnJoinRequestTest {

    @Test
    public void ownRequestIsResentAndCancelled() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        String cid = "chess" + bobId;
        w node = CommunityTestSupport.openNode(bob, cid);
        List<String> events = CommunityTestSupport.joinRequests(bob, node);
        node.a(bob, (org.jivesoftware.smackx.d.a.a_2) event -> events.addAll(((q) event).a()));
        // ann asks to join by the community's ID.
        CommunityTestSupport.joinById(cid);
        String payload = id + "@messenger.example::" + cid + "::I would like to join CID@" + cid;
        waitUntil("the request at bob", () -> events.contains(payload));
        events.clear();

        Activity requests = RequestMenus.open();
        RequestMenus.choose(requests, id + "@messenger.example", 0);
        waitUntil("the request again at bob", () -> events.contains(payload));
        assertEquals("Join request sent to CID@" + cid, ShadowToast.getTextOfLatestToast());

        String item = ApprovalTable.getInstance().getOutgoing().get(0).getItemId();
        RequestMenus.choose(requests, id + "@messenger.example", 1);
        RequestMenus.confirm();
        waitUntil("the request retracted", () -> events.contains(item));
        waitUntil("the request gone", () -> ApprovalTable.getInstance().getOutgoing().isEmpty());
    }
}

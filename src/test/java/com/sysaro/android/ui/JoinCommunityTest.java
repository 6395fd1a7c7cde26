package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.RoomApproval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.r;
import org.jivesoftware.smackx.d.w;
import org.jivesoftware.smackx.f;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J64: "join by ID" on the community list publishes the join request to the community's node in
 * the form its owner reads ("user::community::message", B32), keeps it as an outgoing request and
 * closes the list; an ID with no community says the request failed.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinCommunityTest {

    private static CommunityListActivity joinById(String cid) {
        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        list.findViewById(R.id.joinByIdBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entryTxt)).setText(cid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return list;
    }

    @Test
    public void joinRequestIsPublishedToTheCommunity() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        // bob's community node, which anyone may publish to.
        String cid = "chess" + bobId;
        f config = new f("submit");
        config.a("FORM_TYPE", "http://jabber.org/protocol/pubsub#node_config");
        config.b("FORM_TYPE").setType("hidden");
        config.a("pubsub#publish_model", "open");
        w node = PubSubManager.getInstance().createNode(bob, cid + "-community", config);
        node.b(bob, bobId + "@messenger.example");
        List<String> requests = new CopyOnWriteArrayList<String>();
        node.a(bob, (org.jivesoftware.smackx.d.a.b_2) event -> {
            for (Object item : ((r) event).a()) {
                if (((D) item).c().startsWith("joinrequest")) {
                    requests.add(((D) item).d().toXML());
                }
            }
        });

        CommunityListActivity list = joinById(cid);
        waitUntil("the list closed", list::isFinishing);
        assertEquals("Join request sent to CID@" + cid, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        waitUntil("the request at bob", () -> !requests.isEmpty());
        String text = requests.get(0).replaceAll("<[^>]*>", "");
        assertEquals(id + "@messenger.example::" + cid + "::I would like to join CID@" + cid, text);
        RoomApproval outgoing = ApprovalTable.getInstance().getOutgoing().get(0);
        assertEquals(cid + "@community.messenger.example", outgoing.getRoomJid());

        CommunityListActivity unknown = joinById("nosuch" + bobId);
        waitUntil("the failure", () -> "Join request failed, try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }
}

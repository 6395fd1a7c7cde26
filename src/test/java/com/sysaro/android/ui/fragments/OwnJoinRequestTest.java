package com.sysaro.android.ui.fragments;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.ui.CommunityListActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.q;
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
 * J66: the user's own join request, on the requests screen: resent, the community gets it again
 * in the form its owner reads (B32: only the message was sent); cancelled, its item is retracted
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
        f config = new f("submit");
        config.a("FORM_TYPE", "http://jabber.org/protocol/pubsub#node_config");
        config.b("FORM_TYPE").setType("hidden");
        config.a("pubsub#publish_model", "open");
        w node = PubSubManager.getInstance().createNode(bob, cid + "-community", config);
        node.b(bob, bobId + "@messenger.example");
        List<String> events = new CopyOnWriteArrayList<String>();
        node.a(bob, (org.jivesoftware.smackx.d.a.b_2) event -> {
            for (Object item : ((r) event).a()) {
                if (((D) item).c().startsWith("joinrequest")) {
                    events.add(((D) item).d().toXML().replaceAll("<[^>]*>", ""));
                }
            }
        });
        node.a(bob, (org.jivesoftware.smackx.d.a.a_2) event -> events.addAll(((q) event).a()));
        // ann asks to join by the community's ID.
        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        list.findViewById(R.id.joinByIdBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entryTxt)).setText(cid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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

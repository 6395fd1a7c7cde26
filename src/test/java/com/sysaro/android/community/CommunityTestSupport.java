package com.sysaro.android.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sysaro.android.R;
import com.sysaro.android.ui.CommunityListActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.r;
import org.jivesoftware.smackx.d.w;
import org.jivesoftware.smackx.f;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the community tests share: a community's node on the test server, what is published to it,
 * and the community list's "join by ID".
 */
public final class CommunityTestSupport {

    private CommunityTestSupport() {
    }

    /**
     * The node of owner's community cid, which anyone may publish to.
     */
    public static w openNode(I owner, String cid) throws K {
        f config = new f("submit");
        config.a("FORM_TYPE", "http://jabber.org/protocol/pubsub#node_config");
        config.b("FORM_TYPE").setType("hidden");
        config.a("pubsub#publish_model", "open");
        return PubSubManager.getInstance().createNode(owner, cid + "-community", config);
    }

    /**
     * The join requests published to owner's node from now on, as their text without tags.
     */
    public static List<String> joinRequests(I owner, w node) throws K {
        node.b(owner, org.jivesoftware.smack.f.q.e(owner.getUser()));
        List<String> requests = new CopyOnWriteArrayList<String>();
        node.a(owner, (org.jivesoftware.smackx.d.a.b_2) event -> {
            for (Object item : ((r) event).a()) {
                if (((D) item).c().startsWith("joinrequest")) {
                    requests.add(((D) item).d().toXML().replaceAll("<[^>]*>", ""));
                }
            }
        });
        return requests;
    }

    /**
     * The community list, its "join by ID" asked for the community with ID cid.
     */
    public static CommunityListActivity joinById(String cid) {
        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        list.findViewById(R.id.joinByIdBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entryTxt)).setText(cid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return list;
    }
}

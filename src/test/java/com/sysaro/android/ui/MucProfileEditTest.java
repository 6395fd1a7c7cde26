package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.network.SessionManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smackx.b.y;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * A contact picked on the group's profile becomes a member when saved; the member's row
 * offers to make them admin, to hand them the ownership, to ask them to be
 * a contact (the app's server, hidden, fails) and to remove them, each seen by the member in the
 * room.
 */
@RunWith(RobolectricTestRunner.class)
public class MucProfileEditTest {

    /** Opens the group's profile, taps the member's row and picks the option. */
    private static MUCProfile choose(String roomJid, String option) {
        return choose(Robolectric.buildActivity(MUCProfile.class,
                MUCProfile.createChatIntent(Globals.getInstance(), roomJid).putExtra("MUCType", 1)).setup().get(), option);
    }

    /** Taps the member's row on the open profile and picks the option. */
    private static MUCProfile choose(MUCProfile profile, String option) {
        profile.membersLayout.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int which = Arrays.asList(profile.menuOptions).indexOf(option);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static void save(MUCProfile profile) {
        shadowOf(profile).clickMenuItem(R.id.item_done);
        waitUntil("saved", profile::isFinishing);
    }

    @Test
    public void membersAreAddedPromotedGivenOwnershipAndRemoved() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        String bobJid = bobId + "@messenger.example";
        I bob = AppTestSupport.party(bobId);
        // ann and bob are contacts of each other.
        n subscribe = new n(p.subscribe);
        subscribe.setTo(bobJid);
        SessionManager.getInstance().getConnection().a(subscribe);
        for (p type : new p[] {p.subscribed, p.subscribe}) {
            n presence = new n(type);
            presence.setTo(id + "@messenger.example");
            bob.a(presence);
        }
        n subscribed = new n(p.subscribed);
        subscribed.setTo(bobJid);
        SessionManager.getInstance().getConnection().a(subscribed);
        waitUntil("bob in the roster", () -> RosterManager.getInstance().findEntry(bobJid) != null
                && RosterManager.getInstance().findEntry(bobJid).getSubscription() == org.jivesoftware.smack.c.y.both);

        MUCProfile profile = Robolectric.buildActivity(MUCProfile.class,
                MUCProfile.createIntent(Globals.getInstance()).putExtra("MUCType", 0)).setup().get();
        ((EditText) profile.findViewById(R.id.subjectEdit)).setText("Team");
        AutoCompleteTextView invite = (AutoCompleteTextView) profile.inviteEdit;
        invite.setText(bobId.substring(0, 5));
        ListAdapter picker = invite.getAdapter();
        waitUntil("bob offered", () -> picker.getCount() == 1);
        picker.getView(0, null, profile.membersLayout).performClick();
        assertEquals(1, profile.membersLayout.getChildCount());
        shadowOf(profile).clickMenuItem(R.id.item_done);
        waitUntil("the group created", profile::isFinishing);
        String roomJid = profile.roomId;

        List<String> affiliations = new CopyOnWriteArrayList<String>();
        bob.addPacketListener(packet -> {
            y user = MediaSessionCompat.c(packet);
            if (user != null && user.e() != null && packet.getFrom().endsWith("/" + bobId)) {
                affiliations.add(user.e().c() + (user.g() == null ? "" : " " + user.g().a()));
            }
        }, null);
        // Joining is allowed to members only.
        new d_2(bob, roomJid).join(bobId, null);

        save(choose(roomJid, "Make admin"));
        waitUntil("bob an admin", () -> affiliations.contains("admin"));
        save(choose(roomJid, "Transfer ownership"));
        waitUntil("bob an owner", () -> affiliations.contains("owner"));
        // A contact request goes to the app's server (hidden) and fails.
        choose(roomJid, "Add contact");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the request failed", () -> "Contact request failed".equals(ShadowToast.getTextOfLatestToast()));
        // Made admin and removed before saving: removed from the room all the same.
        MUCProfile profile2 = choose(choose(roomJid, "Make admin"), "Remove from group");
        waitUntil("the row removed", () -> profile2.membersLayout.getChildCount() == 0);
        waitUntil("bob removed", () -> affiliations.contains("none 321"));
    }
}

package com.sysaro.android.ui.fragments;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.RoomStatus;
import com.sysaro.android.network.SessionManager;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smackx.b.y;
import org.jivesoftware.smackx.muc.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaving a group from its row's menu, confirmed: the owner's group is destroyed with its
 * node, which its member is told; a member's leaving is seen by the owner (its revocation at the
 * app's server, hidden, fails).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLeaveTest {

    /** Opens the menu of the room's row, alone in the list, picks "Leave group" and confirms. */
    private static void leave(Activity host, String room) {
        ArrayDeque<View> views = new ArrayDeque<View>();
        views.add(host.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof TextView && "Community Groups".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView[] groups = new ListView[1];
        waitUntil("the group listed", () -> (groups[0] = groupList(host, room)) != null);
        groups[0].showContextMenuForChild(groups[0].getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The shown list with just the room in it, or null. */
    private static ListView groupList(Activity host, String room) {
        ArrayDeque<View> views = new ArrayDeque<View>();
        views.add(host.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof ListView && view.isShown() && ((ListView) view).getCount() == 1
                    && ((ListView) view).getItemAtPosition(0) instanceof BroadcastEntry
                    && room.equals(((BroadcastEntry) ((ListView) view).getItemAtPosition(0)).getJid())) {
                return (ListView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void ownerDestroysAndMemberLeaves() throws Exception {
        AppTestSupport.useTestServer();
        String id = "ann" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.logIn(id);
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        List<String> seen = new CopyOnWriteArrayList<String>();
        bob.addPacketListener(packet -> {
            y user = MediaSessionCompat.c(packet);
            if (packet instanceof n && user != null) {
                seen.add((user.h() != null ? "destroyed " : ((n) packet).a() + " ") + packet.getFrom());
            }
        }, null);

        // ann's group, with bob in it.
        String own = "own" + id + "@conference.messenger.example";
        PubSubManager.getInstance().createNode(SessionManager.getInstance().getConnection(), "own" + id + "-profile", null);
        MucManager.getInstance().joinRoom(own, id, null, true, false, false);
        waitUntil("ann's group joined", () -> MucManager.getInstance().getRoom(own).getRoomStatus() == RoomStatus.available);
        MucManager.getInstance().setAffiliation(own, bobId + "@messenger.example", "member");
        new d_2(bob, own).join(bobId, null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, AllContactsFragment.newInstance()).commitNow();
        leave(host, own);
        waitUntil("the group destroyed", () -> seen.contains("destroyed " + own + "/" + bobId));
        assertNull(MucManager.getInstance().getRoom(own));
        waitUntil("the group's node deleted", () -> {
            try {
                PubSubManager.getInstance().getNode(bob, "own" + id + "-profile");
                return false;
            } catch (K e) {
                return true;
            }
        });

        // bob's group, with ann in it.
        String other = "other" + bobId + "@conference.messenger.example";
        d_2 bobs = new d_2(bob, other);
        bobs.join(bobId, null);
        org.jivesoftware.smackx.f form = bobs.a().c();
        form.a("muc#roomconfig_membersonly", true);
        bobs.a(form);
        bobs.changeAffiliation(id + "@messenger.example", "member");
        MucManager.getInstance().joinRoom(other, id, null, true, false, false);
        waitUntil("bob's group joined", () -> seen.contains(p.available + " " + other + "/" + id));
        leave(host, other);
        waitUntil("ann gone from bob's group", () -> seen.contains(p.unavailable + " " + other + "/" + id));
        assertNull(MucManager.getInstance().getRoom(other));
    }
}

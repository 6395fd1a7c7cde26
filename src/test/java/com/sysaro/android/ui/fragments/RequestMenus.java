package com.sysaro.android.ui.fragments;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sysaro.android.muc.room.RoomApproval;

import java.util.ArrayDeque;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The requests screen (AllRequestsFragment) for the community join-request tests: its room
 * requests' rows and their menus.
 */
final class RequestMenus {

    private RequestMenus() {
    }

    /** The requests screen, shown in an activity of its own. */
    static Activity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, AllRequestsFragment.newInstance()).commitNow();
        return host;
    }

    /** Taps the row of the room request from user and picks the menu's item at position. */
    static void choose(Activity host, String user, int position) {
        ExpandableListView[] list = new ExpandableListView[1];
        waitUntil("the request of " + user + " listed", () -> (list[0] = listOf(host, user)) != null);
        list[0].expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        int row = list[0].getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list[0].performItemClick(list[0].getAdapter().getView(row, null, list[0]), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static ExpandableListView listOf(Activity host, String user) {
        ArrayDeque<View> views = new ArrayDeque<View>();
        views.add(host.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof ExpandableListView) {
                ExpandableListView list = (ExpandableListView) view;
                if (list.getExpandableListAdapter().getChildrenCount(1) == 1
                        && user.equals(((RoomApproval) list.getExpandableListAdapter().getChild(1, 0)).getUserJid())) {
                    return list;
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}

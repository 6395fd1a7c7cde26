/*
 * Builds a request to join a community group and publishes it, with a last-modified marker, to the
 * group's pubsub node. It then subscribes the user to that node and attaches a
 * CommunityEventListener built from the subscription. Only after all of that succeeds does it
 * store the request locally and broadcast two refresh intents. Each outcome (not connected, group
 * not found, request error, other failure, success) reaches the user only through a runnable
 * posted with runOnUiThread. The activity field is package-visible so those runnables can use it.
 */
package com.sysaro.android.ui;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.community.CommunityEventListener;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.RoomApproval;
import com.sysaro.android.network.ConnectionManager;
import com.sysaro.android.network.SessionManager;

import java.util.ArrayList;
import java.util.List;

final class JoinCommunityRunnable implements Runnable {
    JoinCommunityRunnable(CommunityListActivity communityListActivity, String str) {
        this.activity = communityListActivity;
        this.groupId = str;
    }

    /**
     * Bare group ID; the room JID, node ID and message text are all derived from it.
     */
    private final String groupId;
    /**
     * Read by the result runnables to show toasts and close the screen.
     */
    final CommunityListActivity activity;

    public final void run() {
        RoomApproval roomApproval = new RoomApproval(new StringBuilder(String.valueOf(this.groupId)).append("@community.messenger.example").toString(), Globals.getInstance().getJid(), false, new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        roomApproval.setMessage("I would like to join CID@" + this.groupId);
        // The item ID depends only on the account, so an account "user1" always publishes
        // "joinrequest-user1".
        roomApproval.setItemId("joinrequest-" + Globals.getInstance().getAccount());
        // Node ID of the group's pubsub node; group "42" uses node "42-community".
        String nodeId = new StringBuilder(String.valueOf(this.groupId)).append("-community").toString();
        // Join request item plus a last-modified marker, published to the community node
        List items = new ArrayList();
        // The payload packs user JID, group ID and message, separated by "::", into one
        // joinrequest element.
        items.add(new org.jivesoftware.smackx.d.D(roomApproval.getItemId(), new org.jivesoftware.smackx.d.I("joinrequest", "pubsub:room:joinrequest", "<joinrequest xmlns='pubsub:room:joinrequest'>" + roomApproval.getUserJid() + "::" + this.groupId + "::" + roomApproval.getMessage() + "</joinrequest>")));
        items.add(new org.jivesoftware.smackx.d.D("lastmodify", new org.jivesoftware.smackx.d.I("lastmodify", "pubsub:room:lastmodify", "<lastmodify xmlns='pubsub:room:lastmodify'>" + System.currentTimeMillis() + "</lastmodify>")));
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // Both items are built before this check, but nothing is sent without a connection.
        if (connectionManager == null || connectionManager.getConnection() == null) {
            this.activity.runOnUiThread(new NotConnectedRunnable(this));
            return;
        }
        try {
            org.jivesoftware.smackx.d.v node = (org.jivesoftware.smackx.d.v) PubSubManager.getInstance().getNode(connectionManager.getConnection(), nodeId);
            // A null node is treated as a group ID with no community behind it.
            if (node == null) {
                this.activity.runOnUiThread(new GroupNotFoundRunnable(this));
                return;
            }
            // Publishing happens before subscribing. The listener below is built from the
            // subscription's result, so the subscribe call has to come first.
            node.a(connectionManager.getConnection(), items);
            org.jivesoftware.smackx.d.K subscription = node.b(connectionManager.getConnection(), Globals.getInstance().getJid());
            org.jivesoftware.smackx.d.a.a_2 communityEventListener = new CommunityEventListener(subscription.c());
            node.a((org.jivesoftware.smack.d_2) connectionManager.getConnection(), communityEventListener);
            // Local saving and the refresh broadcasts run only after every network step has
            // succeeded; any exception skips them.
            ApprovalTable.getInstance().saveApproval(roomApproval);
            Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.requests.list.refresh"));
            Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.mainmenu.REFRESH"));
            this.activity.runOnUiThread(new JoinSuccessRunnable(this, this.groupId));
        } catch (org.jivesoftware.smack.K e) {
            this.activity.runOnUiThread(new JoinRequestErrorRunnable(this));
        } catch (Exception e2) {
            this.activity.runOnUiThread(new JoinFailedRunnable(this));
        }
    }
}

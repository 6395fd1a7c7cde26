/*
 * Accepts the fragment's selected join request and reports the result on the UI thread through the
 * fragment's activity. With a live SessionManager connection, it works on the room's community
 * node, sets the user's room affiliation to member and deletes the matching ApprovalTable row,
 * then posts AcceptSuccessHandler. Any exception posts AcceptErrorToast instead, and a missing
 * connection posts NetworkUnavailableToast.
 */
package com.sysaro.android.ui.fragments;

import org.jivesoftware.smack.K;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.I;
import org.jivesoftware.smackx.d.v;

import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.network.SessionManager;

final class AcceptRequestTask implements Runnable {
	 final AllRequestsFragment fragment;
	 
     AcceptRequestTask(AllRequestsFragment fragment1) {
             this.fragment = fragment1;
     }
     
     public final void run() {
         if (SessionManager.getInstance().getConnection() != null) {
             try {
                 final String s;
                 final D lastmodify;
                 final v  node;
                 // For example, room "lobby" gives the node name "lobby-community".
                 s  = new StringBuilder(String.valueOf((fragment.selectedRequest.getRoomName())))
                          .append("-community")
                          .toString();		
                 lastmodify = new D<I>("lastmodify", new I("lastmodify",
                          "pubsub:room:lastmodify", "<lastmodify xmlns='pubsub:room:lastmodify'>"
                                  + System.currentTimeMillis()
                                  + "</lastmodify>"));

                 try {
                         node = (v) PubSubManager.getInstance().getNode(
                                         SessionManager.getInstance().getConnection(), s
                                                 );
                         // Both node calls share one try, so an error in the lastmodify call skips
                         // the item id call.
                         node.a(SessionManager.getInstance().getConnection(),
                                         lastmodify);
                         node.a(SessionManager.getInstance().getConnection(),
                                         fragment.selectedRequest.getItemId());
                 } catch (K xmppError) {
                	 // A matching nested error value is ignored and the accept goes on; any other
                	 // value becomes a plain Exception, so the outer catch shows the error toast
                	 // and skips the membership steps.
                	 if (!xmppError.a().a().equals(
                                     org.jivesoftware.smack.c.D.g.toString())) {
                         throw new Exception();
                 }
                }

                 // Runs only after the node steps succeeded or hit the ignored error.
                 MucManager.getInstance().setAffiliation(
                                  fragment.selectedRequest.getRoomJid(),
                                 fragment.selectedRequest.getUserJid(), "member");
                 ApprovalTable.getInstance().deleteByJids(
                                  fragment.selectedRequest.getRoomJid(),
                                 fragment.selectedRequest.getUserJid());

                 // Success is posted only while the activity reference is non-null.
                 if (fragment.activity != null) {
                         fragment.activity.runOnUiThread(new AcceptSuccessHandler(this));
                 }
             } catch (Exception e) {
            	 
                 fragment.activity.runOnUiThread(new AcceptErrorToast(this));
                 
             }
         } else {
             if (fragment.activity != null) {
                 fragment.activity.runOnUiThread(new NetworkUnavailableToast(this));
             }
         }
    }
}

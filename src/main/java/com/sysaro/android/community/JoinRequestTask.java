/*
 * Handles one joinrequest item for a room this client owns, on the listener's executor. It parses
 * the item payload, then takes one of two paths. It either auto-accepts the user, by calling a()
 * on the room's -community node with a fresh lastmodify item and then with the request's item id
 * and promoting the user to member, or it stores the request for manual approval. Both paths show
 * a notification and broadcast two refreshes, and any failure ends the task silently.
 */
package com.sysaro.android.community;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.network.ConnectionManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.core.muc.room.JoinRequest;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.roster.RosterManager;

import org.jivesoftware.smack.K;
import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.I;
import org.jivesoftware.smackx.d.u;
import org.jivesoftware.smackx.d.v;

final class JoinRequestTask implements Runnable {
   private final u item;
   private final String roomJid;
   private final D joinItem;
   private final BroadcastEntry room;


   JoinRequestTask(NodeItemsHandler handler, u item, String roomJid, D joinItem, BroadcastEntry room) {
      this.item = item;
      this.roomJid = roomJid;
      this.joinItem = joinItem;
      this.room = room;
   }

   @Override
   public final void run() {
      String payload = this.item.c();

      try {
         // Payload format: <user jid>::<node name>::<message>
         if(payload.contains("::") && payload.split("::").length == 3) {
            String userJid = payload.split("::")[0];
            String nodeName = payload.split("::")[1];
            String message = payload.split("::")[2];
            JoinRequest request = new JoinRequest(this.roomJid, userJid, true, message);
            request.setItemId(this.joinItem.c());
            request.setNodeName(nodeName);
            String displayName = RosterManager.getInstance().getDisplayName(userJid);
            if(this.room.isAutoAccept()) {
               String node = request.getNodeName() + "-community";
               String timestamp = String.valueOf(System.currentTimeMillis());
               // The current time in milliseconds becomes the element text, so each accept
               // publishes a different value.
               I lastModifyPayload = new I("lastmodify", "pubsub:room:lastmodify", "<lastmodify xmlns=\'pubsub:room:lastmodify\'>" + timestamp + "</lastmodify>");
               D lastModifyItem = new D("lastmodify", lastModifyPayload);

               try {
                  v leafNode = (v)PubSubManager.getInstance().getNode(ConnectionManager.getInstance().getConnection(), node);
                  leafNode.a(ConnectionManager.getInstance().getConnection(), lastModifyItem);
                  leafNode.a(ConnectionManager.getInstance().getConnection(), request.getItemId());
               } catch (K xMPPException) {
                  // Only a K whose a().a() string equals that of org.jivesoftware.smack.c.D.g is
                  // tolerated. Any other becomes a plain Exception caught below, so the role
                  // update, notification and refreshes are all skipped.
                  if(!xMPPException.a().a().equals(org.jivesoftware.smack.c.D.g.toString())) {
                     throw new Exception();
                  }
               }

               MucManager.getInstance().updateMemberRole(request.getRoomJid(), request.getUserJid(), "member");
               NotificationHelper.getInstance().showAutoAcceptedNotification(displayName, this.room.getName());
            } else {
               ApprovalTable.getInstance().saveApproval(request);
               NotificationHelper.getInstance().showRequestNotification(displayName, this.room.getName(), 3);
            }

            Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.mainmenu.REFRESH"));
            Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.requests.list.refresh"));
         }
      } catch (Exception e) {
         ;
      }

   }
}

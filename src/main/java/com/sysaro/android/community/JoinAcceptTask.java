/*
 * Cleans up after a joinrequest item under a -community node. It drops the stored approval,
 * broadcasts the requests-list refresh action, and, when MucManager has no room for the derived
 * room id, calls a() on that node with this client's own jid, ignoring any failure.
 */
package com.sysaro.android.community;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.network.ConnectionManager;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.MucManager;

import org.jivesoftware.smackx.d.q;

final class JoinAcceptTask implements Runnable {
   private final String roomJid;
   private final String joinerJid;
   private final q event;


   JoinAcceptTask(CommunityEventListener listener, String roomJid, String joinerJid, q event) {
      this.roomJid = roomJid;
      this.joinerJid = joinerJid;
      this.event = event;
   }

   @Override
   public final void run() {
      // The listener passes the matching item id into the joinerJid slot, so rows are looked up by
      // that id.
      ApprovalTable.getInstance().deleteByItemId(this.roomJid, this.joinerJid);
      Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.requests.list.refresh"));
      if(!MucManager.getInstance().hasRoom(this.roomJid)) {
         try {
            PubSubManager.getInstance().getNode(ConnectionManager.getInstance().getConnection(), this.event.b()).a(ConnectionManager.getInstance().getConnection(), Globals.getInstance().getJid(), null);
         } catch (Exception e) {
            ;
         }
      }

   }
}

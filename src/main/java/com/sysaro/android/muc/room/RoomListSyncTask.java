/*
 * Runs one full room synchronisation against the server for MucManager. It joins each
 * server-listed room that is outside PreviousProvider's list and has a member, admin or owner
 * affiliation, handles community approvals, replaces the stored incoming and outgoing approval
 * rows and attaches listeners for outgoing requests. An exception in that block silently stops the
 * rest of it. The later steps still run: leaving pending rooms, refreshing room and chat sessions,
 * requesting recovery, clearing the syncing flag and possibly starting a contact sync.
 */
package com.sysaro.android.muc.room;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.community.CommunityEventListener;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.network.Channel;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.service.ContactSyncTask;
import com.sysaro.muc.Affiliation;
import com.sysaro.muc.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.K;
import org.jivesoftware.smackx.d.I;

final class RoomListSyncTask implements Runnable {

   private MucManager manager;
   private final Channel      qChannel;

   RoomListSyncTask(MucManager manager, Channel channel) {
      this.manager = manager;
      this.qChannel = channel;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final void run() {
      ServerApi api = new ServerApi();

      try {
         ArrayList<String> oExceptions = PreviousProvider.getInstance().getRoomJids();
         ArrayList<HashMap<String,String>> rooms = api.listJoinedRooms();
         ArrayList<RoomApproval> apprvs = new ArrayList<RoomApproval>();

         for(int item = 0; item < rooms.size(); ++item) {
            String key = "";
            if(!((String)rooms.get(item).get("GID")).contains("@") && rooms.get(item).containsKey("Subdomain")) {
               key = (String)rooms.get(item).get("GID") + "@" + rooms.get(item).get("Subdomain") + ".messenger.example";
            } else {
               key = (String)rooms.get(item).get("GID") + "@conference.messenger.example";
            }

            // Rooms listed by PreviousProvider.getRoomJids are not joined here, but the community
            // approval step below still applies to them.
            if(!oExceptions.contains(key)) {
               String syncItems = rooms.get(item).get("Affiliation");
               // defaultState is true only when a Public value is present and contains 1, and it
               // is passed on to joinRoom.
               boolean defaultState = false;
               if (rooms.get(item).containsKey("Public")) {
                  defaultState = rooms.get(item).get("Public").contains("1");
               }

               org.jivesoftware.smackx.muc.a_2 affiliate = new org.jivesoftware.smackx.muc.a_2();
               Affiliation affiliation = null;
               Role role = null;
               // Member maps to participant, and admin or owner to moderator. Any other value
               // leaves both null, and the room is then neither saved nor joined.
               if("member".equals(syncItems)) {
                  affiliation = Affiliation.member;
                  role = Role.participant;
               } else if("admin".equals(syncItems)) {
                  affiliation = Affiliation.admin;
                  role = Role.moderator;
               } else if("owner".equals(syncItems)) {
                  affiliation = Affiliation.owner;
                  role = Role.moderator;
               }

               if(affiliation != null) {
                  affiliate.d(Globals.getInstance().getKlikId());
                  affiliate.a(Globals.getInstance().getJid());
                  affiliate.b(affiliation.toString());
                  affiliate.c(role.toString());
                  MucAffiliationDao.getInstance().deleteAffiliation(key, affiliate.e());
                  MucAffiliationDao.getInstance().saveAffiliation(key, affiliate);
                  this.manager.joinRoom(key, Globals.getInstance().getKlikId(), "", true, defaultState, false);
               }
            }

            // Community rooms where the own affiliation is present and is not member have their
            // pending requests handled: an auto-joined room approves each one at once, while any
            // other room only collects them for the approval table.
            if(key.endsWith("community.messenger.example") && rooms.get(item).get("Affiliation") != null && !((String)rooms.get(item).get("Affiliation")).equals("member")) {
               if(this.manager.getRoom(key) != null && this.manager.getRoom(key).isAutoJoin()) {
                  for (RoomApproval approval : api.listApprovals(key, null)) {
                     String nodeName = approval.roomName + "-community";
                     // For each request, a lastmodify item carrying the current time is passed to
                     // the room's -community node before the request's item id, and the user's
                     // affiliation is then set to member.
                     org.jivesoftware.smackx.d.D lastModify = new org.jivesoftware.smackx.d.D<>("lastmodify", new I("lastmodify", "pubsub:room:lastmodify", "<lastmodify xmlns=\'pubsub:room:lastmodify\'>" + System.currentTimeMillis() + "</lastmodify>"));

                     try {
                        org.jivesoftware.smackx.d.v node1 = (org.jivesoftware.smackx.d.v)PubSubManager.getInstance().getNode(SessionManager.getInstance().getConnection(), nodeName);
                        node1.a(SessionManager.getInstance().getConnection(), lastModify);
                        node1.a(SessionManager.getInstance().getConnection(), approval.itemId);
                     } catch (K e) {
                        // A K exception is tolerated only when its error condition matches D.g;
                        // any other condition throws to the outer catch, which abandons the rest
                        // of the block, including the approval table updates.
                        if(!e.a().a().equals(org.jivesoftware.smack.c.D.g.toString())) {
                           throw new Exception();
                        }
                     }

                     this.manager.setAffiliation(approval.roomJid, approval.userJid, "member");
                  }
               } else {
                  apprvs.addAll(api.listApprovals(key, null));
               }
            }
         }

         // Incoming rows are cleared before saving because saveApproval skips room and user pairs
         // that are already stored.
         ApprovalTable.getInstance().deleteIncoming();
         for (RoomApproval approval : apprvs) {
            ApprovalTable.getInstance().saveApproval(approval);
         }

         // Outgoing requests are fetched before the old rows are deleted, so a failed fetch leaves
         // the previous outgoing rows in place.
         ArrayList<RoomApproval> outgoing = api.listApprovals(null, Globals.getInstance().getJid());
         ApprovalTable.getInstance().deleteOutgoing();
         for (RoomApproval approval : outgoing) {
            ApprovalTable.getInstance().saveApproval(approval);
         }

         List<RoomApproval> saved = ApprovalTable.getInstance().getOutgoing();

         // For each stored outgoing request, the room's -community node is looked up, the result
         // of its b call for the own jid feeds a new CommunityEventListener, and that listener is
         // registered on the node; a failure only skips that room.
         for(int fs = 0; fs < saved.size(); ++fs) {
            try {
               String nodeName = saved.get(fs).roomName + "-community";
               org.jivesoftware.smackx.d.w iter = PubSubManager.getInstance().getNode(this.qChannel.getSession().getConnection(), nodeName);
               org.jivesoftware.smackx.d.K c = iter.b(this.qChannel.getSession().getConnection(), Globals.getInstance().getJid());
               CommunityEventListener listener = new CommunityEventListener(c.c());
               iter.a((org.jivesoftware.smack.d_2)this.qChannel.getSession().getConnection(), (org.jivesoftware.smackx.d.a.a_2)listener);
            } catch (Exception e) {
               ;
            }
         }

         Globals.getInstance().setGroupChecked(true);
         Intent refresh = new Intent("com.sysaro.android.mainmenu.REFRESH");
         Globals.getInstance().sendBroadcast(refresh);
      } catch (Exception e) {
         ;
      }

      // Rooms on PreviousProvider's pending list are left whether or not the block above
      // succeeded.
      if(PreviousProvider.getInstance().getPendingRoomJids().size() > 0) {
         ArrayList<String> pending = PreviousProvider.getInstance().getPendingRoomJids();

         for(int i = 0; i < pending.size(); ++i) {
            this.manager.leaveRoom(pending.get(i), false);
         }
      }

      Iterator iterator = this.manager.roomSessions.values().iterator();

      NextProvider session;
      while(iterator.hasNext()) {
         session = (NextProvider)iterator.next();
         session.refresh();
      }

      iterator = this.manager.chatSessions.values().iterator();

      while(iterator.hasNext()) {
         session = (NextProvider)iterator.next();
         session.refresh();
      }

      try {
         api.requestRecovery(Globals.getInstance().getJid());
      } catch (Exception e) {
         ;
      }

      // A ContactSyncTask starts only when contacts are neither syncing nor already synchronised.
      this.manager.syncing = false;
      if(!Globals.getInstance().isContactsSyncing() && !Globals.getInstance().isSynchronized()) {
         (new ContactSyncTask(Globals.getInstance())).execute(new Integer[]{Integer.valueOf(1)});
      }

   }
}

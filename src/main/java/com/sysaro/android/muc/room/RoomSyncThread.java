/*
 * Runs on a thread named after the room. With the community flag it calls the muc object's a
 * method with NORMAL and may delete the room's pubsub node; without it, it revokes the own
 * affiliation through ServerApi. Any exception is ignored.
 */
package com.sysaro.android.muc.room;

import com.sysaro.android.Globals;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.emoji.ServerApi;

final class RoomSyncThread extends Thread {

   private final boolean                                                      community;
   private final org.jivesoftware.smackx.muc.d_2                              muc;
   private final MucRoom                                                      settings;
   private final String                                                       roomJid;

   RoomSyncThread(MucManager manager, String roomName, boolean isCommunity, org.jivesoftware.smackx.muc.d_2 muc, MucRoom room, String jid) {
      super(roomName);
      this.community = isCommunity;
      this.muc = muc;
      this.settings = room;
      this.roomJid = jid;
   }

   @Override
   public final void run() {
      try {
         if (this.community) {
            this.muc.a("NORMAL", null);
            // The node is deleted only when muc.d() is non-null, and its suffix follows the room
            // settings, not the flag passed in: -community for community rooms, -profile
            // otherwise.
            if (this.muc.d() != null) {
               String node = null;
               if(settings.isCommunity())
                  node = org.jivesoftware.smack.f.q.b(this.roomJid) + "-community";
               else
                  node = org.jivesoftware.smack.f.q.b(this.roomJid) + "-profile";

               PubSubManager.getInstance().deleteNode(this.muc.d(), node);
            }
         } else {
            new ServerApi().revokeAffiliation(org.jivesoftware.smack.f.q.b(this.roomJid), Globals.getInstance().getJid(), settings.getRoomType());
         }
      } catch (Exception e) {
         ;
      }

   }
}

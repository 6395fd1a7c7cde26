/*
 * Processes the item list of one a(r) event on its own thread, branching on the suffix of the
 * event's b() string. For both -profile and -community nodes, avatar items are saved through
 * AvatarManager, added as a feed entry when the room is known, and announced to the roster. On
 * -community nodes, joinrequest items are handed to JoinRequestTask on the listener's shared
 * executor, but only when this client owns the room; lastmodify items are ignored.
 */
package com.sysaro.android.community;

import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.entity.UserFeed;

import java.util.List;

import android.util.Log;

import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.I;
import org.jivesoftware.smackx.d.r;
import org.jivesoftware.smackx.d.u;

final class NodeItemsHandler implements Runnable {
   private CommunityEventListener owner;
   private final r event;

   NodeItemsHandler(CommunityEventListener owner, r event) {
      this.owner = owner;
      this.event = event;
   }

   @Override
   public final void run() {
      try {
         if (this.event.b().endsWith("-profile")) {
            List items = this.event.a();

            for (int i = 0; i < items.size(); ++i) {
               if (((D) items.get(i)).c().equals("avatar")) {
                  org.jivesoftware.smackx.d.e_2 avatar = new org.jivesoftware.smackx.d.e_2("avatar", "pubsub:room:avatar", ((I) ((D) items.get(i)).d()).toXML());
                  // String.replace strips every -profile occurrence; for example, a b() of
                  // room1-profile becomes room1 followed by the fixed conference domain.
                  String roomJid = this.event.b().replace("-profile", "") + "@conference.messenger.example";
                  // Profile avatars with a null c() are skipped entirely; the -community branch
                  // below has no such check.
                  if (avatar.c() != null) {
                     BroadcastEntry entry = MucManager.getInstance().getEntry(roomJid);
                     if (entry != null) {
                        // The feed is built from the entry's name, so it is added only when
                        // MucManager has an entry. The avatar below is saved and the roster
                        // notified either way.
                        UserFeed feed = new UserFeed(5, roomJid, entry.getName(), avatar.e(),
                                AvatarManager.getInstance().getAvatarUrl(roomJid), avatar.e(),
                                System.currentTimeMillis());
                        PresenceManager.getInstance().addFeed(feed);
                     }

                     AvatarManager.getInstance().saveAvatar(roomJid, avatar.d(), avatar.c(), avatar.e());
                     RosterManager.getInstance().notifyEntryChanged(roomJid);
                  }
               }
            }
         } else if (this.event.b().endsWith("-community")) {
            List items = this.event.a();
            // Derived once per event with the community domain and shared by every item in the
            // loop.
            String roomJid = this.event.b().replace("-community", "") + "@community.messenger.example";

            for (int i = 0; i < items.size(); ++i) {
               if (((D) items.get(i)).c().equals("avatar")) {
                  org.jivesoftware.smackx.d.e_2 avatar = new org.jivesoftware.smackx.d.e_2("avatar", "pubsub:room:avatar", ((I) ((D) items.get(i)).d()).toXML());

                  BroadcastEntry entry = MucManager.getInstance().getEntry(roomJid);
                  if (entry != null) {
                     UserFeed feed = new UserFeed(5, roomJid, entry.getName(), avatar.e(),
                             AvatarManager.getInstance().getAvatarUrl(roomJid), avatar.e(),
                             System.currentTimeMillis());
                     PresenceManager.getInstance().addFeed(feed);
                  }

                  AvatarManager.getInstance().saveAvatar(roomJid, avatar.d(), avatar.c(), avatar.e());
                  RosterManager.getInstance().notifyEntryChanged(roomJid);
               } else if (((D) items.get(i)).c().startsWith("joinrequest")) {
                  D joinItem = (D) items.get(i);
                  u joinRequest = new u("joinrequest", "pubsub:room:joinrequest", ((I) joinItem.d()).toXML());
                  BroadcastEntry entry = MucManager.getInstance().getEntry(roomJid);
                  // Join requests for rooms that are missing or not owned are dropped. Those kept
                  // run serially with JoinAcceptTask on the same executor.
                  if (entry != null && entry.isOwner()) {
                     this.owner.executor.execute(new JoinRequestTask(this, joinRequest, roomJid, joinItem, entry));
                  }
               } else if (((D) items.get(i)).c().startsWith("lastmodify")) {
                  ;
               }
            }
         }
      } catch (Exception e) {
         // Any exception drops the remaining items of this event.
         Log.e("NodeItemsHandler", "Failed to handle items of node " + this.event.b(), e);
      }

   }
}

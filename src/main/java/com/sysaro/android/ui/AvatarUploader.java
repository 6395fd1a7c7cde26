/*
 * Replaces a group room's avatar while holding the profile's lock. It decodes and scales the
 * chosen image, shows it at once, uploads the original file, and publishes the PNG bytes as an
 * item to the room's pubsub node. After the publish call returns, the avatar is saved through
 * AvatarManager together with the uploaded file's URL. A failure in the node lookup or anywhere
 * else posts UnstableErrorNotifier to show a headline, and nothing is thrown.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.network.SessionManager;
import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

final class AvatarUploader implements Runnable {
   private final String avatarPath;
   final MUCProfile profile;
   private final String jid;

   AvatarUploader(MUCProfile profile, String avatarPath, String jid) {
      this.profile = profile;
      this.avatarPath = avatarPath;
      this.jid = jid;
   }

   public final void run() {
      try {
         // Holding profile.lock for the whole upload keeps it from overlapping with member edits
         // that lock the same object, such as MemberAddListener and RemoveMemberTask.
         synchronized(this.profile.lock) {
            org.jivesoftware.smack.I connection = SessionManager.getInstance().getConnection();
            boolean isCommunity = false;
            Bitmap avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(this.avatarPath), 120, 120, false);
            // The preview is shown before any network work, so the new picture stays on screen
            // even if the publish fails later.
            this.profile.runOnUiThread(new AvatarImageUpdater(this, avatar));
            if(MucManager.getInstance().getRoom(this.jid).isCommunity()) {
               isCommunity = true;
            }

            String fileUrl = "";
            if(!StringUtils.isEmpty(this.avatarPath)) {
               // With an empty path no upload is tried, and fileUrl is saved as an empty string.
               fileUrl = (new ServerApi()).uploadFile(new File(this.avatarPath));
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the bytes.
            avatar.compress(CompressFormat.PNG, 100, stream);
            byte[] avatarBytes = stream.toByteArray();
            // Community rooms and regular profiles publish to different pubsub nodes
            String nodeId;
            if(isCommunity) {
               nodeId = org.jivesoftware.smack.f.q.b(this.jid) + "-community";
            } else {
               nodeId = org.jivesoftware.smack.f.q.b(this.jid) + "-profile";
            }

            org.jivesoftware.smackx.d.v node = null;
            try{
               // A failed lookup leaves node null, which shows the error headline and skips both
               // the publish and the local save.
               node = (org.jivesoftware.smackx.d.v) PubSubManager.getInstance().getNode(connection, nodeId);
            } catch (Exception e) {
               profile.runOnUiThread(new UnstableErrorNotifier(this));
            }
            if(node != null) {
               // The payload wraps the output of a_2.a on the PNG bytes in an avatar element with
               // the pubsub:room:avatar namespace, and the item id is avatar.
               org.jivesoftware.smackx.d.p item = new org.jivesoftware.smackx.d.D("avatar", new org.jivesoftware.smackx.d.I("avatar", "pubsub:room:avatar", "<avatar xmlns='pubsub:room:avatar'>" + org.jivesoftware.smack.f.a_2.a(avatarBytes) + "</avatar>"));
               ArrayList itemList = new ArrayList(1);

               if(item == null) {
                  item = new org.jivesoftware.smackx.d.p();
               }

               itemList.add(item);
               // The published list holds exactly one item.
               node.a(connection, itemList);
               // This runs only after node.a returns without throwing, so a publish that throws
               // skips the save. The second argument is MediaSessionCompat.a of the same bytes.
               AvatarManager.getInstance().saveAvatar(this.jid, MediaSessionCompat.a(avatarBytes), avatarBytes, fileUrl);
            }
         }
      }catch(org.jivesoftware.smack.K xmppException) {
        // Both handlers do the same thing: they show the headline_unstable string on the UI
        // thread.
        profile.runOnUiThread(new UnstableErrorNotifier(this));
      } catch (Exception e) {
        profile.runOnUiThread(new UnstableErrorNotifier(this));
      }
   }
}

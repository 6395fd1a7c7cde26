/*
 * Fetches the user's vCard over the current connection for the stored account and JID, keeps it on
 * the profile, then posts ProfileLoadedUpdater.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.core.extension.vcard.VCardManager;
import com.sysaro.common.profile.ProfileCard;

final class ProfileLoader implements Runnable {
   final MyProfile profile;

   ProfileLoader(MyProfile profile) {
      this.profile = profile;
   }

   public final void run() {
      try {
         org.jivesoftware.smack.I connection = SessionManager.getInstance().getConnection();
         ProfileCard vCard = VCardManager.getInstance().loadVCard(connection, Globals.getInstance().getAccount(), Globals.getInstance().getJid());
         // A null result or any exception leaves the previous vCard in place.
         if(vCard != null) {
            this.profile.vCard = vCard;
         }
      } catch (Exception e) {
      }
      // This is posted outside the try block, so the loading state ends even when the fetch fails.
      this.profile.runOnUiThread(new ProfileLoadedUpdater(this));
   }

}

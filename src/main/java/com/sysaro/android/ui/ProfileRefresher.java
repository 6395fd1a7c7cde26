/*
 * Calls MyProfile.updateStatus on whichever thread runs it.
 */
package com.sysaro.android.ui;

final class ProfileRefresher implements Runnable {
   private MyProfile profile;

   ProfileRefresher(MyProfile profile) {
      this.profile = profile;
   }

   public final void run() {
      this.profile.updateStatus();
   }
}

/*
 * On the UI thread, hides the profile's progress view, then refreshes the name and loads the
 * avatar after ProfileLoader has run.
 */
package com.sysaro.android.ui;

import android.view.View;

final class ProfileLoadedUpdater implements Runnable {
   private ProfileLoader loader;

   ProfileLoadedUpdater(ProfileLoader loader) {
      this.loader = loader;
   }

   public final void run() {
      this.loader.profile.avatarProgress.setVisibility(View.GONE);
      this.loader.profile.updateName();
      this.loader.profile.loadAvatar();
   }
}

/*
 * Opens the profile dialog with id 112 through MyProfile.openDialog when the bound view is
 * clicked.
 */
package com.sysaro.android.ui;

import android.view.View;

final class ChangeAvatarClickListener implements View.OnClickListener {
   private MyProfile profile;

   ChangeAvatarClickListener(MyProfile profile) {
      this.profile = profile;
   }

   public final void onClick(View view) {
      this.profile.openDialog(112);
   }
}

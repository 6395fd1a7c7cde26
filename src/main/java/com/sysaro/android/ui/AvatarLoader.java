/*
 * Decodes an avatar file on whatever thread runs it, then hands the bitmap to AvatarImageSetter on
 * the UI thread for scaling and display.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class AvatarLoader implements Runnable {
   private final String path;
   /**
    * Package-visible so that AvatarImageSetter can reach the profile's avatar button.
    */
   final MUCProfile profile;

   AvatarLoader(MUCProfile profile, String path) {
      this.profile = profile;
      this.path = path;
   }

   public final void run() {
      Bitmap avatar = BitmapFactory.decodeFile(this.path);
      this.profile.runOnUiThread(new AvatarImageSetter(this, avatar));
   }
}

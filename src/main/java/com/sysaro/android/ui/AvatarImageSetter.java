/*
 * Shows an avatar decoded by AvatarLoader in the group profile's avatar button, on the UI thread
 * and scaled to a fixed 120 by 120 pixels.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;

final class AvatarImageSetter implements Runnable {
   private final Bitmap bitmap;
   private AvatarLoader loader;

   AvatarImageSetter(AvatarLoader loader, Bitmap bitmap) {
      this.loader = loader;
      this.bitmap = bitmap;
   }

   public final void run() {
      // Passing false turns off filtering while scaling.
      this.loader.profile.avatarButton.setImageBitmap(Bitmap.createScaledBitmap(this.bitmap, 120, 120, false));
   }
}

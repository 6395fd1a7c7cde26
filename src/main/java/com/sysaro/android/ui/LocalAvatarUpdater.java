/*
 * On the UI thread, shows the bitmap that LocalAvatarLoader decoded from the saved avatar file,
 * enables the avatar image and disables the progress view.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;

final class LocalAvatarUpdater implements Runnable {
   private final Bitmap bitmap;
   private LocalAvatarLoader loader;

   LocalAvatarUpdater(LocalAvatarLoader loader, Bitmap bitmap) {
      this.loader = loader;
      this.bitmap = bitmap;
   }

   public final void run() {
      this.loader.profile.avatarImage.setImageBitmap(this.bitmap);
      this.loader.profile.avatarImage.setEnabled(true);
      this.loader.profile.avatarProgress.setEnabled(false);
   }
}

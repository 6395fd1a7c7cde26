/*
 * Puts the bitmap that AvatarUploader has already scaled to 120 by 120 into the group profile's
 * avatar button. It is posted through runOnUiThread, so the view is touched only on the UI thread.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;

final class AvatarImageUpdater implements Runnable {
   private final Bitmap bitmap;
   private AvatarUploader uploader;

   AvatarImageUpdater(AvatarUploader uploader, Bitmap bitmap) {
      this.uploader = uploader;
      this.bitmap = bitmap;
   }

   public final void run() {
      this.uploader.profile.avatarButton.setImageBitmap(this.bitmap);
   }
}

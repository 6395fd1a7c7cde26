/*
 * Loads the saved MyAvatar.jpg from the avatars directory and posts it to the profile through
 * LocalAvatarUpdater, or posts DefaultAvatarUpdater when there is no such file.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysaro.android.Globals;

import java.io.File;

final class LocalAvatarLoader implements Runnable {
  final MyProfile profile;

  LocalAvatarLoader(MyProfile profile) {
    this.profile = profile;
  }

  public final void run() {
    File avatarFile = null;

    try {
      avatarFile = new File(Globals.getInstance().getAvatarsDir(), "MyAvatar.jpg");
      if(avatarFile.exists()) {
        Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
        this.profile.runOnUiThread(new LocalAvatarUpdater(this, bitmap));
      }
    }catch (Exception exception) {
     }

    // avatarFile is null only if building the path threw. A missing file also gets the default
    // picture, while an existing file gets only the decoded bitmap.
    if(avatarFile == null || avatarFile != null && !avatarFile.exists()) {
      this.profile.runOnUiThread(new DefaultAvatarUpdater(this));
    }

  }
}

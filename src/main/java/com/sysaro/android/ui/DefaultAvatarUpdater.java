/*
 * On the UI thread, shows the default contact picture when LocalAvatarLoader has no saved avatar,
 * enables the avatar image and disables the progress view.
 */
package com.sysaro.android.ui;

import com.sysaro.android.R;

final class DefaultAvatarUpdater implements Runnable {
  private LocalAvatarLoader loader;

  DefaultAvatarUpdater(LocalAvatarLoader loader) {
    this.loader = loader;
  }

  public final void run() {
    this.loader.profile.avatarImage.setImageResource(R.drawable.default_contact);
    this.loader.profile.avatarImage.setEnabled(true);
    this.loader.profile.avatarProgress.setEnabled(false);
  }
}

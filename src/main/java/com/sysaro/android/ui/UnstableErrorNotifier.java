/*
 * Shows the headline_unstable string as a headline on the group profile. AvatarUploader posts it
 * on the UI thread whenever the upload fails.
 */
package com.sysaro.android.ui;

import com.sysaro.android.R;

final class UnstableErrorNotifier implements Runnable {
   private AvatarUploader uploader;

   UnstableErrorNotifier(AvatarUploader uploader) {
      this.uploader = uploader;
   }

   public final void run() {
      this.uploader.profile.showHeadline(this.uploader.profile.getString(R.string.headline_unstable));
   }
}

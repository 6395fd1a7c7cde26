/*
 * Hides the video player's controls whenever it handles a message, whatever the message holds.
 */
package com.sysaro.android.ui;

import android.os.Handler;
import android.os.Message;

final class HideControlsHandler extends Handler {
   private VideoPlayerActivity activity;

   HideControlsHandler(VideoPlayerActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
      // 8 is View.GONE, so the hidden controls also take up no layout space.
      this.activity.controlsView.setVisibility(8);
   }
}

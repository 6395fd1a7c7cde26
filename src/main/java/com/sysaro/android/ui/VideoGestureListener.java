/*
 * Turns gestures on the video player into actions. A double tap moves to the next of four layout
 * modes, and a drag that starts near the right or left edge is passed to the activity's scroll
 * callbacks.
 */
package com.sysaro.android.ui;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
   private VideoPlayerActivity activity;

   private VideoGestureListener(VideoPlayerActivity activity) {
      this.activity = activity;
   }

   VideoGestureListener(VideoPlayerActivity activity, byte b) {
      this(activity);
   }

   public final boolean onDoubleTap(MotionEvent e) {
      // Cycle through the four video layout modes
      if(this.activity.videoLayoutMode == 3) {
         this.activity.videoLayoutMode = 0;
      } else {
         VideoPlayerActivity player = this.activity;
         ++player.videoLayoutMode;
      }

      // The mode advances even when there is no video view; only applying it is skipped.
      if(this.activity.videoView != null) {
         this.activity.videoView.setVideoLayout(this.activity.videoLayoutMode, 0.0F);
      }

      // Returning true marks the double tap as consumed.
      return true;
   }

   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      float x = e1.getX();
      float y = e1.getY();
      int twoY = (int)e2.getRawY();
      Display display = this.activity.getWindowManager().getDefaultDisplay();
      int width = display.getWidth();
      int height = display.getHeight();

      // Only the outer fifths of the screen react to vertical drags
      if((double)x > (double)width * 4.0D / 5.0D) {
         // The amount is the start Y minus the current raw Y, divided by the display height. A
         // drag up from 800 to 608 on a screen 1920 pixels high gives 0.1.
         this.activity.WhenVerticalScroll((y - (float)twoY) / (float)height);
      } else if((double)x < (double)width / 5.0D) {
         this.activity.whenHorizontalScroll((y - (float)twoY) / (float)height);
      }

      return super.onScroll(e1, e2, distanceX, distanceY);
   }
}

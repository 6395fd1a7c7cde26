package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

/**
 * Full-screen video player. A double tap cycles the video layout mode; vertical drags at the right
 * and left edges change the volume and the brightness (VideoGestureListener); the controls hide
 * after a while (HideControlsHandler).
 */
public class VideoPlayerActivity extends Activity {

   /** The playback controls, hidden by HideControlsHandler. */
   View controlsView;

   /** 0 original size, 1 scaled to fit, 2 stretched, 3 zoomed to fill. */
   int videoLayoutMode = 1;

   LayoutVideoView videoView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // TODO(fill): play the video named by the intent in videoView with controlsView over it; a
      // GestureDetector with VideoGestureListener on touches; HideControlsHandler hides the
      // controls some seconds after they show.
   }

   /**
    * A drag at the right edge; percent is the part of the screen height dragged, up positive.
    */
   final void WhenVerticalScroll(float percent) {
      // TODO(fill): raise or lower the music stream volume by percent of its range and show it.
   }

   /**
    * A drag at the left edge; percent is the part of the screen height dragged, up positive.
    */
   final void whenHorizontalScroll(float percent) {
      // TODO(fill): raise or lower the window brightness by percent and show it.
   }

   /**
    * The video view, sized by layout mode.
    */
   static class LayoutVideoView extends VideoView {

      LayoutVideoView(Context context) {
         super(context);
      }

      /**
       * Sizes the video to the layout mode (see videoLayoutMode); aspectRatio 0 keeps the video's
       * own.
       */
      void setVideoLayout(int layout, float aspectRatio) {
         // TODO(fill): set the layout params from the video's size, the screen's and layout.
      }
   }
}

package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;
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

   private GestureDetector gestureDetector;

   private final HideControlsHandler hideHandler = new HideControlsHandler(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      final FrameLayout root = new FrameLayout(this);
      root.setBackgroundColor(Color.BLACK);
      videoView = new LayoutVideoView(this);
      root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
      final ImageButton playButton = new ImageButton(this);
      playButton.setImageResource(android.R.drawable.ic_media_pause);
      playButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (videoView.isPlaying()) {
               videoView.pause();
               playButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
               videoView.start();
               playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
         }
      });
      controlsView = playButton;
      root.addView(controlsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
      setContentView(root);

      gestureDetector = new GestureDetector(this, new VideoGestureListener(this, (byte) 0));
      videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public void onPrepared(MediaPlayer player) {
            videoView.videoWidth = player.getVideoWidth();
            videoView.videoHeight = player.getVideoHeight();
            videoView.setVideoLayout(videoLayoutMode, 0f);
         }
      });
      videoView.setVideoURI(getIntent().getData());
      videoView.start();
      showControls();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
         showControls();
      }
      return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
   }

   /**
    * Shows the controls and hides them three seconds later.
    */
   private void showControls() {
      controlsView.setVisibility(View.VISIBLE);
      hideHandler.removeMessages(0);
      hideHandler.sendEmptyMessageDelayed(0, 3000);
   }

   /**
    * A drag at the right edge; percent is the part of the screen height dragged, up positive.
    */
   final void WhenVerticalScroll(float percent) {
      final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      final int volume = Math.round(audio.getStreamVolume(AudioManager.STREAM_MUSIC) + percent * max);
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)),
            AudioManager.FLAG_SHOW_UI);
   }

   /**
    * A drag at the left edge; percent is the part of the screen height dragged, up positive.
    */
   final void whenHorizontalScroll(float percent) {
      final WindowManager.LayoutParams attributes = getWindow().getAttributes();
      // Until first changed, the window follows the system's brightness; counted from half.
      final float brightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
      attributes.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + percent));
      getWindow().setAttributes(attributes);
      Toast.makeText(this, Math.round(attributes.screenBrightness * 100) + "%", Toast.LENGTH_SHORT).show();
   }

   /**
    * The video view, sized by layout mode.
    */
   static class LayoutVideoView extends VideoView {

      /** The video's own size, known once it is prepared. */
      int videoWidth, videoHeight;

      LayoutVideoView(Context context) {
         super(context);
      }

      /**
       * Sizes the video to the layout mode (see videoLayoutMode); aspectRatio 0 keeps the video's
       * own.
       */
      void setVideoLayout(int layout, float aspectRatio) {
         if (videoWidth == 0 || videoHeight == 0) {
            return;
         }
         final DisplayMetrics screen = getResources().getDisplayMetrics();
         final float videoRatio = aspectRatio > 0 ? aspectRatio : (float) videoWidth / videoHeight;
         // Whether the video is wider than the screen, so fitting is bounded by the width.
         final boolean wider = videoRatio > (float) screen.widthPixels / screen.heightPixels;
         final ViewGroup.LayoutParams params = getLayoutParams();
         if (layout == 0 && videoWidth <= screen.widthPixels && videoHeight <= screen.heightPixels) {
            params.width = Math.round(videoHeight * videoRatio);
            params.height = videoHeight;
         } else if (layout == 2) {
            params.width = screen.widthPixels;
            params.height = screen.heightPixels;
         } else if (layout == 3 ? !wider : wider) {
            params.width = screen.widthPixels;
            params.height = Math.round(screen.widthPixels / videoRatio);
         } else {
            params.width = Math.round(screen.heightPixels * videoRatio);
            params.height = screen.heightPixels;
         }
         setLayoutParams(params);
      }

      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // The size set by the layout mode, not the video view's own fitting.
         setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
      }
   }
}

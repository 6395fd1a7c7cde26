/*
 * Receives a bitmap that Glide has loaded at the width and height given to the constructor. It
 * passes the bitmap, the name MyAvatar.jpg and the avatars directory to MediaSessionCompat.a, then
 * shows the bitmap on MyProfile and ends the loading state.
 */
package com.sysaro.android.ui;

import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sysaro.android.Globals;

import java.io.File;

final class AvatarTarget extends SimpleTarget<Bitmap> {
   private MyProfile profile;

   AvatarTarget(MyProfile profile, int width, int height) {
      super(width, height);
      this.profile = profile;
   }

   @Override
   public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
      Bitmap bitmap = resource;
      // The name is the file separator followed by MyAvatar.jpg, the same file name that
      // LocalAvatarLoader looks for in the avatars directory.
      MediaSessionCompat.a(bitmap, new StringBuilder(String.valueOf(File.separatorChar)).append("MyAvatar.jpg").toString(), Globals.getInstance().getAvatarsDir().getAbsolutePath());
      this.profile.avatarImage.setImageBitmap(bitmap);
      // These two steps end the loading state once Glide delivers a bitmap.
      this.profile.avatarImage.setEnabled(true);
      this.profile.avatarProgress.setVisibility(View.GONE);
   }
}

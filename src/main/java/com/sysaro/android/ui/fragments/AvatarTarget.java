package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sysaro.android.Globals;

import java.io.File;

final class AvatarTarget extends SimpleTarget<Bitmap> {

    private AvatarLoadRunnable task;

    AvatarTarget(AvatarLoadRunnable task, int width, int height) {
        super(width, height);
        this.task = task;
    }

    @Override
    public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {

        Bitmap bitmap = resource;
        Activity activity = this.task.task.fragment.activity;
        MediaSessionCompat.a(bitmap, new StringBuilder(String.valueOf(File.separatorChar)).append("MyAvatar.jpg").toString(), Globals.getInstance().getAvatarsDir().getAbsolutePath());
        this.task.task.fragment.avatarImg.setImageBitmap(bitmap);
        this.task.task.fragment.avatarImg.setEnabled(true);
    }

}

package com.sysaro.android.ui.fragments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

final class AvatarLoadRunnable implements Runnable {

    ProfileLoadRunnable task;

    AvatarLoadRunnable(ProfileLoadRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {

        Glide.with(task.fragment.activity)
                .load(new StringBuilder(String.valueOf(task.fragment.profile.getAvatarUrl())).append("&thumb=true").toString())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new AvatarTarget(this, ProfileLoadRunnable.size(task.fragment.avatarImg.getWidth()), ProfileLoadRunnable.size(task.fragment.avatarImg.getHeight())));
    }

}

package com.sysaro.android.core.muc.avatar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sysaro.android.Globals;
import com.sysaro.android.core.extension.avatar.AvatarManager;

/**
 * Room avatars as drawables, for the lists.
 */
public final class AvatarCache {

    private static final AvatarCache instance = new AvatarCache();

    public static AvatarCache getInstance() {
        return instance;
    }

    private AvatarCache() {
    }

    /**
     * The avatar of the room with this JID, or null when none is stored.
     */
    public Drawable getAvatar(Object jid) {
        Bitmap bitmap = AvatarManager.getInstance().getAvatar(String.valueOf(jid));
        return bitmap == null ? null : new BitmapDrawable(Globals.getInstance().getResources(), bitmap);
    }
}

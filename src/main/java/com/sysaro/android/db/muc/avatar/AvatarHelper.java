package com.sysaro.android.db.muc.avatar;

import android.graphics.drawable.Drawable;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

/**
 * The pictures of a room's members in the member list.
 */
public final class AvatarHelper {

    private static final AvatarHelper instance = new AvatarHelper();

    public static AvatarHelper getInstance() {
        return instance;
    }

    private AvatarHelper() {
    }

    public Drawable getOwnerAvatar() {
        return Globals.getInstance().getResources().getDrawable(R.drawable.default_pic);
    }

    public Drawable getMemberAvatar() {
        return Globals.getInstance().getResources().getDrawable(R.drawable.default_contact);
    }
}

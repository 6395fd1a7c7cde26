package com.sysaro.android.ui.fragments;

import android.util.Log;

import com.bumptech.glide.request.target.Target;
import com.sysaro.android.Globals;
import com.sysaro.android.core.extension.vcard.VCardManager;
import com.sysaro.android.network.SessionManager;

final class ProfileLoadRunnable implements Runnable {

    final NavigationDrawerFragment fragment;
    private final boolean refresh;

    ProfileLoadRunnable(NavigationDrawerFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    /** The avatar's size for Glide: before the first layout the view has none yet, and the avatar is taken at its own. */
    static int size(int measured) {
        return measured > 0 ? measured : Target.SIZE_ORIGINAL;
    }

    @Override
    public final void run() {

        if (fragment.profile == null || refresh) {

            try {
                org.jivesoftware.smack.I connection = SessionManager.getInstance().getConnection();
                if (connection != null) {
                    if (connection.h()) {
                        fragment.profile = VCardManager.getInstance().loadVCard(connection, Globals.getInstance().getAccount(), Globals.getInstance().getJid());

                        fragment.activity.runOnUiThread(new FallbackAvatarLoadRunnable(this));
                    }
                }
            } catch (Exception e) {
                Log.e("ProfileLoadRunnable", "Failed to load profile", e);
            }
        } else {

            if (fragment.activity != null && fragment.profile != null) {
                fragment.activity.runOnUiThread(new AvatarLoadRunnable(this));
            }
        }
    }

}

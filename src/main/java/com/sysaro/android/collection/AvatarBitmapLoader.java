/*
 * Runs on the main thread to load a contact's avatar with Glide into the icon of the parked chat
 * notification. The target wraps the first entry of the owner's notification list, so that entry
 * must exist. When the bitmap arrives, the target reposts that notification under id 23232323. The
 * lock on the list keeps the entry from being replaced while the target is built.
 */
package com.sysaro.android.collection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.NotificationTarget;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.roster.RosterContact;

final class AvatarBitmapLoader implements Runnable {
    private AvatarLoader parent;
    private final RosterContact avatarInfo;

    AvatarBitmapLoader(AvatarLoader parent, RosterContact avatarInfo) {
        this.parent = parent;
        this.avatarInfo = avatarInfo;
    }

    public final void run() {
        synchronized (parent.owner.notifications) {
            final NotificationTarget target =
                    new NotificationTarget(Globals
                            .getInstance()
                            .getApplicationContext(),
                            parent.owner.notifications.get(0).contentView,
                            R.id.icon,
                            parent.owner.notifications.get(0),
                            23232323);
            Glide.clear(target);

            // The model is the contact's status name with a thumbnail flag appended. The source
            // image is cached on disk, so later notifications for the same contact reuse it.
            Glide.with(
                    Globals
                            .getInstance()
                            .getApplicationContext())
                    .load(avatarInfo.getStatusName() + "&thumb=true")
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        }
    }
}

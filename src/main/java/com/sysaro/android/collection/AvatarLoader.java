/*
 * Waits until chat updates stop arriving, then publishes the parked chat notification, with or
 * without an avatar. NotificationHelper starts it on its single-thread executor and clears the
 * loading flag only when it finishes. So only one loader exists at a time, and it reads whichever
 * notification is newest once the wait ends.
 */
package com.sysaro.android.collection;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.DebugLog;
import com.sysaro.android.emoji.StringUtils;

final class AvatarLoader implements Runnable {
    final NotificationHelper owner;
    private final Record conversation;

    AvatarLoader(NotificationHelper owner,
                        Record conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    public final void run() {
        try {
            // wait until no further updates arrive
            while (owner.soundPending) {
                // Each rebuild sets soundPending again. With delay 500, a message that arrives 300
                // ms into the sleep forces another 500 ms wait.
                owner.soundPending = false;
                Thread.sleep(owner.delay);
            }

            final RosterContact avatar = RosterManager.getInstance().findEntry(conversation.getUser());

            if (avatar == null || StringUtils.isEmpty(avatar.getStatusName())) {
                // show without loading an avatar
                synchronized (owner.notifications) {
                    owner.notify(23232323, owner.notifications.get(0));
                }
            } else {
                // Glide's into() must be called on the main thread, so the load is posted there.
                Globals.getInstance().postOnMainThread
                        (new AvatarBitmapLoader(this, avatar));
            }
        } catch (Exception e) {
            DebugLog.log(e.getMessage());
            // On any failure the launcher icon stands in for the avatar and the notification is
            // still shown.
            owner.notifications.get(0).contentView.setImageViewResource(R.id.icon,
                    R.drawable.ic_launcher);
            owner.notify(23232323, owner.notifications.get(0));
        }

        // Reset last, so the next rebuild can start a new loader.
        owner.loading = false;
    }
}

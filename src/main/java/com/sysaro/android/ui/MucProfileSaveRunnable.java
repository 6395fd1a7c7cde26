/*
 * Background work that pushes edits from the MUCProfile screen to the room, then posts
 * MucProfileDoneRunnable to the UI thread. Every write happens while holding profileActivity.lock.
 * When the room can't be found, nothing is written, but the screen still closes.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.MucRoom;

import org.jivesoftware.smackx.muc.a_2;

final class MucProfileSaveRunnable implements Runnable {

    private final String subject;
    final MUCProfile profileActivity;

    MucProfileSaveRunnable(MUCProfile profileActivity, String subject) {
        this.profileActivity = profileActivity;
        this.subject = subject;
    }

    @Override
    public final void run() {
        MucRoom room = MucManager.getInstance().getRoom(profileActivity.roomId);

        synchronized (profileActivity.lock) {
            // The subject is sent only when it is non-empty and differs from pendingText, so an
            // unchanged subject causes no update.
            if (room != null && !subject.equals(profileActivity.pendingText) && !subject.isEmpty()) {
                room.setSubject(subject);
            }

            if (room != null) {
                // archive and visibility settings apply only to community rooms
                if ( profileActivity.roomId.endsWith("community.messenger.example") && profileActivity.role == 2 )
                {
                	// This branch also requires the role field to equal 2. Both flags are copied
                	// straight from the check boxes, so an unchecked box turns its setting off.
                	room.setArchived(profileActivity.autoBox.isChecked());
                	room.setPublicRoom(profileActivity.publicBox.isChecked());
                }
                for (a_2 member : profileActivity.members) {
                    // An AuthException for one member is passed to Globals.runTask, and the loop
                    // goes on to the next member.
                    try {
                        if (!member.f()) {
                            MucManager.getInstance().setAffiliation(profileActivity.roomId, member.b(), member.c());
                        }
                    } catch (AuthException e) {
                        Globals.getInstance().runTask(e);
                    }
                }
            }
        }

        // Posted outside the lock and whether or not any write took place.
        profileActivity.runOnUiThread(new MucProfileDoneRunnable(this));
    }
}

/*
 * Leaves the fragment's selected room locally. With a live connection, it archives the room in the
 * chat archive and in the room manager, then removes its notification. Without a connection, or on
 * any exception, it shows a failure toast; success shows nothing.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.network.SessionManager;

final class GroupLeaveTask implements Runnable {

    final AllContactsFragment owner;

    GroupLeaveTask(AllContactsFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        boolean success = true;

        try {
            // The steps run in order and are not undone, so an exception in a later step leaves
            // the earlier ones applied.
            if (SessionManager.getInstance().getConnection() != null && SessionManager.getInstance().getConnection().isConnected()) {
                ChatArchiveManager.getInstance().setArchived(owner.selectedMuc.getJid(), true);
                MucManager.getInstance().setArchived(owner.selectedMuc.getJid(), true);
                NotificationHelper.getInstance().removeConversation(owner.selectedMuc.getJid());
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        }

        if (!success && owner.activity != null)
            owner.activity.runOnUiThread(new GroupLeaveFailedToast(this));
    }
}

/*
 * Cancels the server request for the fragment's selected contact. It drops that contact's archived
 * chat only when the cancel succeeds, and reports the outcome with ContactRemovedToast on the UI
 * thread.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.emoji.ServerApi;

final class ContactRemover implements Runnable {

    final AllContactsFragment owner;

    ContactRemover(AllContactsFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        // selectedContact is read when the task runs, so it must still be set then.
        boolean success = (new ServerApi()).cancelRequest(Globals.getInstance().getJid(),
                owner.selectedContact.getJid());

        if (success)
            ChatArchiveManager.getInstance().removeChat(owner.selectedContact.getJid());

        if (owner.activity != null)
            owner.activity.runOnUiThread(new ContactRemovedToast(this, success));
    }
}

/*
 * Asks the server to reject the fragment's selected contact for the current user, then reports the
 * result with ContactBlacklistedToast on the UI thread.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;

final class ContactBlacklister implements Runnable {

    final AllContactsFragment owner;

    ContactBlacklister(AllContactsFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        boolean success = (new ServerApi()).rejectRequest(Globals.getInstance().getJid(),
                owner.selectedContact.getJid());

        // No toast is shown when the fragment has no activity at that moment.
        if (owner.activity != null)
            owner.activity.runOnUiThread(new ContactBlacklistedToast(this, success));
    }
}

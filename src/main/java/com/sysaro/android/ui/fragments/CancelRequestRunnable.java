package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.ServerApi;

final class CancelRequestRunnable implements Runnable {

    final AllRequestsFragment fragment;

    CancelRequestRunnable(AllRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        final boolean success = (new ServerApi()).cancelRequest(Globals.getInstance().getJid(), fragment.selectedContact.getJid());
        if (success) {

            try {
                RosterManager.getInstance().removeAccount(fragment.selectedContact.getJid());
            } catch (Exception ex) {

                //ignore any exceptions
            }
        }

        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new CancelRequestResultRunnable(this, success));
        }
    }

}

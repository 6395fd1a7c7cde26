/*
 * Sends an add request for the fragment's selected contact through ServerApi and posts the boolean
 * result to the UI thread as an AddRequestResult.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.roster.RosterContact;

final class AddRequestTask implements Runnable {
    final AllRequestsFragment fragment;

    AddRequestTask(AllRequestsFragment allRequestsfragment1) {
            this.fragment = allRequestsfragment1;
    }

    public final void run() {
            ServerApi serverApi = new ServerApi();
            // The contact is the outgoing request chosen in the menu.
            RosterContact rosterContact = (RosterContact) fragment.selectedContact;
            // The cast requires selectedContact to be a RosterContact; the result is posted even
            // when it is false.
            boolean ifRequestSent = serverApi.sendRequest(rosterContact.getUserId());
            
            fragment.activity.runOnUiThread(new AddRequestResult(this, ifRequestSent));
    }
}

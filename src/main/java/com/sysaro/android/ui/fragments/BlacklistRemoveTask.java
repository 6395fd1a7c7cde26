package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.roster.RosterContact;

final class BlacklistRemoveTask implements Runnable {
    final AllRequestsFragment fragment;
    
    BlacklistRemoveTask(AllRequestsFragment f) {
            this.fragment = f;
    }
    
    /**
     * The server call blocks, so this must run off the UI thread.
     */
    public final void run() {
            ServerApi serverApi;
            RosterContact userContact;
            String userJid;
            boolean serverApiResponse;
            
            serverApi = new ServerApi(); // constructs the ServerApi class
            // The position is read when the task runs, not when it was created. A selection change
            // in between removes a different contact.
            userContact = (RosterContact) fragment.blacklistAdapter.getItem(fragment.selection.position); // gets RosterContact at specified index in the Adapter
            userJid = Globals.getInstance().getJid(); // gets own jid from Globals
            // The server is given both the own jid and the contact's user id.
            serverApiResponse = serverApi.cancelRequest(userJid, userContact.getUserId());
            
            // The toast and refresh must happen on the UI thread.
            fragment.activity.runOnUiThread(new BlacklistRemoveResult(this, serverApiResponse)); // constructs runnable and adds to message queue
	}
}

package com.sysaro.android.ui.fragments;

import android.widget.Toast;

import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.roster.RosterContact;

/**
 * Sends the subscription request again to the selected blacklist entry, off the UI thread, then
 * runs again on the UI thread to report the result.
 */
final class BlacklistResendTask implements Runnable {
    final AllRequestsFragment fragment;

    /** Null until the request was sent, then whether it was. */
    private Boolean sent;

    BlacklistResendTask(AllRequestsFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (sent == null) {
            RosterContact contact = (RosterContact) fragment.blacklistAdapter.getItem(fragment.selection.position);
            sent = contact != null && new ServerApi().sendRequest(contact.getUserId());
            if (fragment.activity != null) {
                fragment.activity.runOnUiThread(this);
            }
            return;
        }
        Toast.makeText(fragment.activity, sent ? "Add Request Sent" : "Add Request Failed", Toast.LENGTH_SHORT).show();
        // The list is refreshed only after a successful send.
        if (sent) {
            fragment.scheduleRefresh();
        }
    }
}

/*
 * Shows a short toast on the blacklister's fragment activity saying whether the blacklist request
 * succeeded. ContactBlacklister runs it on the UI thread.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class ContactBlacklistedToast implements Runnable {

    private ContactBlacklister owner;
    private final boolean success;

    ContactBlacklistedToast(ContactBlacklister owner, boolean success)
    {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.owner.activity, success ? "Contact Blacklisted" : "Contact Blacklist Failed", Toast.LENGTH_SHORT).show();
    }
}

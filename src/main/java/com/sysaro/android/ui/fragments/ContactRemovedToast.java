/*
 * Shows a short toast on the remover's fragment activity: a string resource on success, a fixed
 * message on failure. ContactRemover runs it on the UI thread.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

import com.sysaro.android.R;

final class ContactRemovedToast implements Runnable {

    private ContactRemover owner;
    private final boolean success;

    ContactRemovedToast(ContactRemover owner, boolean success)
    {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.owner.activity, success ? owner.owner.getString(R.string.toast_contact_removal_success) : "Contact Removal Failed", Toast.LENGTH_SHORT).show();
    }
}

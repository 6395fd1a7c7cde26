/*
 * Reports the result of a single add request on the UI thread with a short toast.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.Globals;

final class InviteResultUpdate implements Runnable {
    private InviteRequestTask parent;
    private final boolean success;

    InviteResultUpdate(InviteRequestTask inviteRequestTask, boolean success) {
        this.parent = inviteRequestTask;
        this.success = success;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(this.parent.contactAdd, false);
        // Success closes ContactAdd. Failure only shows a toast and leaves the screen open.
        if (this.success) {
            Toast.makeText(this.parent.contactAdd, "Add Request Sent", Toast.LENGTH_SHORT).show();
            this.parent.contactAdd.finish();
            return;
        }
        Toast.makeText(this.parent.contactAdd, "Add Request Failed", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Reports an invite run on the UI thread from the counters InviteTask left in ContactAdd. offset
 * is how many contacts were attempted, and retryCount is how many succeeded.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

final class InviteToastUpdate implements Runnable {
    private InviteTask parent;

    InviteToastUpdate(InviteTask inviteTask) {
        this.parent = inviteTask;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(this.parent.contactAdd, false);
        if (this.parent.contactAdd.searchEnabled) {
            // The screen closes only when every attempted contact succeeded.
            if (this.parent.contactAdd.retryCount == this.parent.contactAdd.offset) {
                Toast.makeText(this.parent.contactAdd, String.valueOf(this.parent.contactAdd.retryCount) + " " + this.parent.contactAdd.getString(R.string.toast_invite_request_sent), Toast.LENGTH_LONG).show();
                this.parent.contactAdd.finish();
                return;
            }
            // Partial success shows both counts and keeps the screen open. For example, offset 5
            // and retryCount 3 reports 3 sent and 2 without an ID.
            Toast.makeText(this.parent.contactAdd, String.valueOf(this.parent.contactAdd.retryCount) + " " + this.parent.contactAdd.getString(R.string.toast_invite_request_sent) + ", " + String.valueOf(this.parent.contactAdd.offset - this.parent.contactAdd.retryCount) + " doesn't have Chatly-ID", Toast.LENGTH_LONG).show();
            return;
        }
        // searchEnabled is false only after an SMS invite failed, so that case gets its own
        // message and the screen stays open.
        Toast.makeText(this.parent.contactAdd, "Problem occured when sending SMS", Toast.LENGTH_LONG).show();
    }
}

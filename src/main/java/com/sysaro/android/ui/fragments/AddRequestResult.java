/*
 * Shows the outcome of AddRequestTask as a toast on the UI thread and, only when the request was
 * sent, schedules the fragment's refresh.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class AddRequestResult implements Runnable {
    private AddRequestTask parent;
    private final boolean result;

    AddRequestResult(AddRequestTask addRequestTask, boolean bl) {
            this.parent = addRequestTask;
            this.result = bl;
    }

    public final void run() {
            String s = result ? "Add Request Sent" : "Add Request Failed";
            
            Toast.makeText(this.parent.fragment.activity, s, Toast.LENGTH_SHORT).show();
            // There is no refresh on failure, so the list stays as it was.
            if(result) {
                    this.parent.fragment.scheduleRefresh();
            }
            
    }
}

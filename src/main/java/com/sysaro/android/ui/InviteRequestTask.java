/*
 * Sends one add request for a given account ID on a worker thread, then posts the boolean result
 * to InviteResultUpdate on the UI thread.
 */
package com.sysaro.android.ui;

import com.sysaro.android.emoji.ServerApi;

final class InviteRequestTask implements Runnable {
    final ContactAdd contactAdd;
    private final String klikId;

    InviteRequestTask(ContactAdd contactAdd, String str) {
        this.contactAdd = contactAdd;
        this.klikId = str;
    }

    @Override
    public final void run() {
        ServerApi api = new ServerApi();
        boolean success = api.sendRequest(this.klikId);
        this.contactAdd.runOnUiThread(new InviteResultUpdate(this, success));
    }
}

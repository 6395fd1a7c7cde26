/*
 * Deletes the stored draft for one jid when run, logging any exception under the ClearChatTask
 * tag; the activity passed to the constructor is not kept.
 */
package com.sysaro.android.ui;

import android.util.Log;

import com.sysaro.android.db.messages.DraftStore;

final class ClearChatTask implements Runnable {
    private final String jid;

    ClearChatTask(ChatActivity chatActivity, String jid2) {
        jid = jid2;
    }

    @Override
    public final void run() {
        try {
            DraftStore.getInstance().deleteDraft(jid);
        } catch (Exception e) {
            Log.e("ClearChatTask", "Failed to delete draft", e);
        }
    }
}

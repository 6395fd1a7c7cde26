/*
 * Reads the draft stored for a jid and, only when it is non-empty, posts a SetStatusTextTask to
 * the activity's UI thread to show it; an exception while reading leaves the input untouched.
 */
package com.sysaro.android.ui;

import com.sysaro.android.db.messages.DraftStore;
import com.sysaro.android.emoji.StringUtils;

final class LoadStatusTask implements Runnable {
    final ChatActivity activity;
    private final String jid;

    LoadStatusTask(ChatActivity chatActivity, String jenderId) {
        activity = chatActivity;
        jid = jenderId;
    }

    @Override
    public final void run() {
        try {
            String draft = DraftStore.getInstance().getDraft(jid);
            if (!StringUtils.isEmpty(draft))
                activity.runOnUiThread(new SetStatusTextTask(this, draft));
        } catch (Exception e) {

        }
    }
}

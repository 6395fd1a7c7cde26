/*
 * Replaces the draft stored for a jid with the given text, deleting the old one first and then
 * saving; exceptions from either call are caught and ignored.
 */
package com.sysaro.android.ui;

import com.sysaro.android.db.messages.DraftStore;

final class SendMessageTask implements Runnable {
    private final String jid;
    private final String text;

    SendMessageTask(ChatActivity chatActivity, String jidStr, String txt) {
        jid = jidStr;
        text = txt;
    }

    @Override
    public final void run() {
        try {
            DraftStore.getInstance().deleteDraft(jid);
            DraftStore.getInstance().saveDraft(jid, text);
        } catch (Exception e) {

        }
    }
}

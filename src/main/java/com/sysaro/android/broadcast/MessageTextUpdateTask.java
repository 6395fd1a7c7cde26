/*
 * Background task that replaces a message's text in the table and marks its row sent. If the
 * message is still queued, its in-memory copy gets the new text, progress 100 and the flagged
 * state before flushPending(null) runs, so flushPending's flagged-and-complete check can pick it.
 * Because the argument is null, every message that flush sends carries the timestamp extension.
 * Lists reload only when the text row was updated.
 */
package com.sysaro.android.broadcast;

import android.util.Log;

final class MessageTextUpdateTask implements Runnable {
    private Broadcast broadcast;
    private final Long messageId;
    private final String text;

    MessageTextUpdateTask(Broadcast b, Long messageId, String text) {
        this.broadcast = b;
        this.messageId = messageId;
        this.text=text;
    }

    @Override
    public final void run() {
		// Any exception is logged; it can still leave the message pending with its old text.
		try {
			boolean updated = BroadcastMessageTable.getInstance().updateText(messageId, text);
			BroadcastMessageTable.getInstance().markSent(messageId);
			int idx = broadcast.pendingIds.indexOf(messageId);
			if (idx >= 0) {
				synchronized (broadcast.lockName) {
					broadcast.pendingMessages.get(idx).setText(text);
					broadcast.pendingMessages.get(idx).setProgress(100);
					broadcast.pendingMessages.get(idx).setFlagged(true);
				}
				broadcast.flushPending(null); 
			}
			if (updated) {
				BroadcastManager.getInstance().reloadAll();
			}
		} catch (Exception e) {
			Log.e("MessageTextUpdateTask", "Failed to update text of message " + messageId, e);
		}    	
     }
}

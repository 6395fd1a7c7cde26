/*
 * Background task that stores a message's new progress value through updateFile, then asks the
 * manager to reload the lists on the main thread.
 */
package com.sysaro.android.broadcast;

final class ProgressUpdateTask implements Runnable {
    private final Long messageId;
    private final int progress;

    ProgressUpdateTask(Broadcast b, Long messageId, int pr) {
        this.messageId = messageId;
        this.progress = pr;
    }

    @Override
    public final void run() {
    	BroadcastMessageTable.getInstance().updateFile(messageId, progress);
    	BroadcastManager.getInstance().reloadAll();
    }
}

/*
 * Tells the broadcast adapter its data changed, after BroadcastLoadTask has refilled the lists.
 */
package com.sysaro.android.ui.adapters;

final class BroadcastUiUpdater implements Runnable {
    private BroadcastLoadTask loadTask;

    BroadcastUiUpdater(BroadcastLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        this.loadTask.adapter.notifyDataSetChanged();
    }
}

/*
 * Background task that writes each flushed message's updated state back to its row, then asks the
 * manager to reload the lists on the main thread.
 */
package com.sysaro.android.broadcast;

import java.util.ArrayList;

final class BroadcastSendTask implements Runnable {
    private final ArrayList broadcasts;

    BroadcastSendTask(Broadcast b, ArrayList p) {
        this.broadcasts = p;
    }

    @Override
    public final void run() {
        for (BroadcastMessage message : (ArrayList<BroadcastMessage>) broadcasts) {
            BroadcastMessageTable.getInstance().updateMessage(message);
        }
        BroadcastManager.getInstance().reloadAll();
    }
}

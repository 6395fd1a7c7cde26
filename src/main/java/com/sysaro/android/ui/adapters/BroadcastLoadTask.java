/*
 * Refills the adapter's broadcast and name lists from the new list on the UI thread, then queues
 * BroadcastUiUpdater so the list view is told only after both lists match.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.broadcast.Broadcast;

import java.util.ArrayList;

final class BroadcastLoadTask implements Runnable {
    final BroadcastListAdapter adapter;
    private final ArrayList broadcasts;

    BroadcastLoadTask(BroadcastListAdapter adapter, ArrayList broadcasts) {
        this.adapter = adapter;
        this.broadcasts = broadcasts;
    }

    public void run() {
        adapter.broadcasts.clear();
        adapter.names.clear();
        adapter.broadcasts.addAll(this.broadcasts);

        // names ends up with one label per broadcast, in the same order.
        for (Broadcast broadcast : adapter.broadcasts)
            adapter.names.add(broadcast.getLabel());

        adapter.activity.runOnUiThread(new BroadcastUiUpdater(this));
    }
}

/*
 * Polls the ChatAdapter's transfers map once a second while it holds entries. Each pass drops
 * entries whose progress bar is no longer shown, then posts a ProgressUpdater to the main thread.
 * When the map is empty, or when anything throws, it sets the adapter's loading flag to false.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.Globals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class ViewCleanupRunnable implements Runnable {
    final ChatAdapter owner;

    ViewCleanupRunnable(ChatAdapter chatAdapter) {
        this.owner = chatAdapter;
    }

    @Override
    public final void run() {
        try {
            while (this.owner.transfers.size() > 0) {
                synchronized (this.owner.transfers) {
                    // Keys are collected during the scan and removed afterwards, because removing
                    // them from the map while iterating its entry set can throw
                    // ConcurrentModificationException.
                    ArrayList<String> obsoletes = new ArrayList();
                    Iterator i = this.owner.transfers.entrySet().iterator();

                    while (i.hasNext()) {
                        Map.Entry<String, ProgressEntry> pairs = (Map.Entry) i.next();

                        if (!pairs.getValue().progressBar.isShown()) {
                            obsoletes.add(pairs.getKey());
                        }
                    }

                    for (String key : obsoletes) {
                        this.owner.transfers.remove(key);
                    }

                    // Posted while the lock is still held, once per pass, after the stale entries
                    // have gone.
                    Globals.getInstance().postOnMainThread(new ProgressUpdater(this));
                }

                // The sleep runs outside the lock, so other threads can change transfers between
                // passes.
                Thread.sleep(1000L);
            }

            this.owner.loading = false;

        } catch (Exception localException) {
            this.owner.loading = false;
        }
    }
}

/*
 * Finishes a sticker load on the UI thread: shows the fetched packages unless the fetch returned
 * null, then reopens scheduling.
 */
package com.sysaro.android.ui.adapters;

import java.util.Date;

final class StickerRefreshTask implements Runnable {
    private StickerLoader loader;

    StickerRefreshTask(StickerLoader loader) {
        this.loader = loader;
    }

    public void run() {
        // A reload replaces the list on the UI thread, which the list view reads.
        if (this.loader.packages != null) {
            this.loader.adapter.packages.clear();
            this.loader.adapter.packages.addAll(this.loader.packages);
            this.loader.adapter.notifyDataSetChanged();
        }
        // Under the lock the next load is held off for refreshDelay, the in-flight flag clears,
        // and a request that arrived during the load is served refreshDelay ms later.
        synchronized (this.loader.adapter.lock) {
            this.loader.adapter.nextRefreshTime = new Date(new Date().getTime() + StickerPackageAdapter.refreshDelay);
            this.loader.adapter.loaded = false;
            this.loader.adapter.handler.removeCallbacks(this.loader.adapter);
            if (this.loader.adapter.pending) {
                this.loader.adapter.handler.postDelayed(this.loader.adapter, StickerPackageAdapter.refreshDelay);
            }
        }
    }
}

/*
 * Fetches the sticker packages for the adapter's category on whatever thread runs it
 * (StickerPackageAdapter.run hands it to Globals.submitTask), then posts StickerRefreshTask to the
 * UI thread to show the result and end the load.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.entity.StickerPackage;
import com.sysaro.android.emoji.HttpRequestSender;

import java.util.ArrayList;

final class StickerLoader implements Runnable {
    final StickerPackageAdapter adapter;
    /**
     * The packages fetched, or null when the fetch failed; StickerRefreshTask shows them.
     */
    ArrayList<StickerPackage> packages;

    StickerLoader(StickerPackageAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        HttpRequestSender httpRequestSender = new HttpRequestSender();
        String category = this.adapter.category;
        int requestCount = this.adapter.requestCount;
        this.packages = httpRequestSender.getPackages(category);
        this.adapter.activity.runOnUiThread(new StickerRefreshTask(this));
    }
}

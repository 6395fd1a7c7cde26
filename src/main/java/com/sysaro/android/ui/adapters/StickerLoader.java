package com.sysaro.android.ui.adapters;

import com.sysaro.android.entity.StickerPackage;
import com.sysaro.android.emoji.HttpRequestSender;

import java.util.ArrayList;

final class StickerLoader implements Runnable {
    final StickerPackageAdapter adapter;

    StickerLoader(StickerPackageAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        HttpRequestSender httpRequestSender = new HttpRequestSender();
        String category = this.adapter.category;
        int requestCount = this.adapter.requestCount;
        ArrayList<StickerPackage> packages = httpRequestSender.getPackages(category);
        if (packages != null) {
            this.adapter.packages.addAll(packages);
        }
        this.adapter.activity.runOnUiThread(new StickerRefreshTask(this));
    }
}

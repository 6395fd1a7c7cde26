package com.sysaro.android.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.util.Log;

import com.sysaro.android.core.model.AppInfo;
import com.sysaro.android.emoji.ServerApi;

final class LoadContactsRunnable implements Runnable {

    final AppListFragment fragment;

    LoadContactsRunnable(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
        ServerApi serverApi = new ServerApi();
        try {
            ArrayList<AppInfo> apps = serverApi.listApps();
            if (apps != null) {
                for (AppInfo app : apps) {
                    Map<String, String> datum = new HashMap<String, String>();
                    datum.put("Name", app.name);
                    datum.put("Desc", app.desc);
                    datum.put("PackageId", app.packageId);
                    datum.put("FileName", app.fileName);
                    items.add(datum);
                }
            }
        } catch (Exception ex) {
            Log.e("LoadContactsRunnable", "Failed to load app list", ex);
        }

        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new UpdateContactsRunnable(this, items));
        }
    }
}

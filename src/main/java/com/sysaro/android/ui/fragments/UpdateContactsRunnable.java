package com.sysaro.android.ui.fragments;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

final class UpdateContactsRunnable implements Runnable {

    private LoadContactsRunnable task;
    private final ArrayList<Map<String, String>> items;

    UpdateContactsRunnable(LoadContactsRunnable task, ArrayList<Map<String, String>> items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public final void run() {
        task.fragment.apps.clear();
        task.fragment.apps.addAll((ArrayList) items);
        task.fragment.appAdapter.notifyDataSetChanged();
        if (task.fragment.apps.size() > 0) {
            task.fragment.appList.setVisibility(View.VISIBLE);
            task.fragment.loadingLayout.setVisibility(View.GONE);
        } else {
            task.fragment.progressBar.setVisibility(View.GONE);
            task.fragment.progressText.setVisibility(View.VISIBLE);
            task.fragment.refreshButton.setVisibility(View.VISIBLE);
        }
    }
}

package com.sysaro.android.ui.fragments;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {

    private AppListFragment fragment;

    ContactClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadApps();
    }
}

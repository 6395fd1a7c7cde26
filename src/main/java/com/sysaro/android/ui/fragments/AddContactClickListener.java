package com.sysaro.android.ui.fragments;

import android.view.View;

final class AddContactClickListener implements View.OnClickListener {

    private NavigationDrawerFragment fragment;
    AddContactClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openAddContact();
    }
}

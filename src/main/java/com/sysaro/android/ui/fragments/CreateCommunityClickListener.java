package com.sysaro.android.ui.fragments;

import android.view.View;

final class CreateCommunityClickListener implements View.OnClickListener {

    private NavigationDrawerFragment fragment;

    CreateCommunityClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openMucProfile();
    }

}

package com.sysaro.android.ui.fragments;

import android.view.View;

final class JoinCommunityClickListener implements View.OnClickListener {

    private NavigationDrawerFragment fragment;

    JoinCommunityClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openCommunityList();
    }


}

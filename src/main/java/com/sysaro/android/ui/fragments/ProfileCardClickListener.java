package com.sysaro.android.ui.fragments;

import android.view.View;

import com.sysaro.android.ui.MyProfile;

final class ProfileCardClickListener implements View.OnClickListener {

    private NavigationDrawerFragment fragment;

    ProfileCardClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivityForResult(MyProfile.createIntent(fragment.activity), 96);
    }

}

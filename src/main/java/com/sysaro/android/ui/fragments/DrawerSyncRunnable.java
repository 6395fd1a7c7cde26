package com.sysaro.android.ui.fragments;

final class DrawerSyncRunnable implements Runnable {

    private NavigationDrawerFragment fragment;

    DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.drawerToggle.a();
    }

}

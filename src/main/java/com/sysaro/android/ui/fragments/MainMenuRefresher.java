/*
 * Updates the roster, then sends the main-menu refresh broadcast from the fragment's activity, in
 * that order. UserFeedFragment submits it each time it is shown again.
 */
package com.sysaro.android.ui.fragments;

import android.content.Intent;

import com.sysaro.android.core.roster.RosterUpdater;

final class MainMenuRefresher implements Runnable {

    private UserFeedFragment fragment;

    MainMenuRefresher(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RosterUpdater.getInstance().update();
        fragment.activity.sendBroadcast(new Intent("com.sysaro.android.mainmenu.REFRESH"));
    }
}

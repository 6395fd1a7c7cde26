/*
 * Pages further back in the feed. The offset is raised first, so reloadFeeds asks the adapter for
 * the next page.
 */
package com.sysaro.android.ui.fragments;

import android.view.View;

final class LoadEarlierClickListener implements View.OnClickListener {

    private UserFeedFragment fragment;

    LoadEarlierClickListener(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.pageOffset++;
        fragment.reloadFeeds();
    }
}

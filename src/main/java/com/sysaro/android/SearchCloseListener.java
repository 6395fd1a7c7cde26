package com.sysaro.android;

import android.support.v7.widget.U;

/**
 * Shows the whole contact list again when the main screen's search view closes.
 */
final class SearchCloseListener implements U
{
    private MainActivity activity;

    SearchCloseListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean a()
    {
        activity.allContactsFragment.setSearchQuery("");
        // false lets the search view close.
        return false;
    }
}

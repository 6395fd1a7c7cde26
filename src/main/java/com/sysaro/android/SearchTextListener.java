package com.sysaro.android;

import android.support.v7.widget.V;

/**
 * Filters the contact list by the text typed in the main screen's search view.
 */
final class SearchTextListener implements V
{
    private MainActivity activity;

    SearchTextListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean a(final String query)
    {
        activity.allContactsFragment.setSearchQuery(query);
        return true;
    }

    @Override
    public final boolean b(final String newText)
    {
        activity.allContactsFragment.setSearchQuery(newText);
        return true;
    }
}

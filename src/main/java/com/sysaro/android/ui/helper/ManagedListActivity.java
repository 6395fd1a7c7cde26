package com.sysaro.android.ui.helper;

import android.app.ListActivity;

/**
 * List screen counterpart of {@link ManagedActivity}.
 */
public abstract class ManagedListActivity extends ListActivity
{
    @Override
    protected void onResume()
    {
        super.onResume();
        ManagedActivity.showLoadScreen(this);
    }
}

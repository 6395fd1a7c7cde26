package com.sysaro.android.ui.helper;

import android.preference.PreferenceActivity;

/**
 * Preference screen counterpart of {@link ManagedActivity}.
 */
public class ManagedPreferenceActivity extends PreferenceActivity
{
    @Override
    protected void onResume()
    {
        super.onResume();
        ManagedActivity.showLoadScreen(this);
    }
}

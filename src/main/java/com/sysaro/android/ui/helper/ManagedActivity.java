package com.sysaro.android.ui.helper;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;

import com.sysaro.android.Globals;
import com.sysaro.android.ui.LoadActivity;

/**
 * Base of the app's screens. While the application is not initialized, a resumed screen puts the
 * loading screen on top of itself; the loading screen closes once initialization is done.
 */
public abstract class ManagedActivity extends ActionBarActivity
{
    @Override
    protected void onResume()
    {
        super.onResume();
        showLoadScreen(this);
    }

    /**
     * Starts the loading screen over activity unless the application is initialized.
     */
    static void showLoadScreen(final Activity activity)
    {
        if (!Globals.getInstance().isInitialized() && !activity.isFinishing())
        {
            activity.startActivity(LoadActivity.createIntent(activity));
        }
    }
}

/*
 * Background thread that checks for an app update at most once every twelve hours and runs any
 * resulting dialog on MainActivity's UI thread.
 */
package com.sysaro.android;

import com.sysaro.android.emoji.UpdateChecker;
import com.sysaro.android.emoji.UpdateDialog;

final class SyncThread extends Thread
{
    private MainActivity activity;

    SyncThread(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final UpdateChecker uc = new UpdateChecker(activity);
        final long lastCheckDate = uc.getLastCheckDate();

        // Check for updates at most every twelve hours
        if ((System.currentTimeMillis() - 43200000L) > lastCheckDate && activity.resumed)
        {
            final UpdateDialog uDialog = uc.checkForUpdate(false);
            // The dialog is posted only while the activity still holds its syncThread reference.
            if (uDialog != null && activity.syncThread != null)
            {
                activity.runOnUiThread(uDialog);
            }
        }
    }
}

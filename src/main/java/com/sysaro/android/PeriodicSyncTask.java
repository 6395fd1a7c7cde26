/*
 * Runnable that hands its Globals object to Globals.syncPeriodically, so periodic sync can be
 * scheduled as a task.
 */
package com.sysaro.android;

// Runnable for syncing periodically
final class PeriodicSyncTask implements Runnable
{
    private Globals globals;

    PeriodicSyncTask(Globals globals)
    {
        this.globals = globals;
    }

    @Override
    public final void run()
    {
        Globals.syncPeriodically(globals);
    }
}

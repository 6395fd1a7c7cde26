/*
 * Calls onRefresh on each ServiceListener instance that Globals reports, then schedules the next
 * init round unless Globals is stopping.
 */
package com.sysaro.android;

import com.sysaro.android.db.ServiceListener;

final class ListenerDispatchTask implements Runnable
{
    private Globals globals;

    ListenerDispatchTask(final Globals globals)
    {
        this.globals = globals;
    }

    @Override
    public final void run()
    {
        // Refresh service listeners now
        for (final ServiceListener serviceListener : globals.getInstances(ServiceListener.class))
        {
            serviceListener.onRefresh();
        }

        // Checking stopping ends the refresh-and-reschedule loop once shutdown has begun.
        if (!globals.stopping)
        {
            // Schedule our next service initialisation
            globals.scheduleInit();
        }
    }
}

/*
 * Runnable wrapper that calls notifyRefresh on the Globals object it was built with.
 */
package com.sysaro.android;

final class GlobalsStartTask implements Runnable
{
    private Globals globals;

    GlobalsStartTask(Globals globals)
    {
        this.globals = globals;
    }

    @Override
    public final void run()
    {
        globals.notifyRefresh();
    }
}

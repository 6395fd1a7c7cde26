package com.sysaro.android;

/**
 * Runs on the background executor after the close listeners: stops the service.
 */
final class ShutdownTask implements Runnable
{
    private final Globals globals;

    ShutdownTask(Globals globals)
    {
        this.globals = globals;
    }

    @Override
    public final void run()
    {
        globals.stop();
    }
}

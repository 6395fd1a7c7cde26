package com.sysaro.android;

/**
 * Posted to the main thread when the start-up task ends: tells the initialized listeners.
 */
final class InitCompleteTask implements Runnable
{
    private final InitCallable callable;

    InitCompleteTask(InitCallable callable)
    {
        this.callable = callable;
    }

    @Override
    public final void run()
    {
        Globals.dispatchInitialized(callable.globals);
    }
}

/*
 * Runs Globals initialization as a Callable and posts an InitCompleteTask to the main thread
 * afterwards, whether or not initialization throws.
 */
package com.sysaro.android;

import java.util.concurrent.Callable;

final class InitCallable implements Callable<Void>
{
    Globals globals;

    InitCallable(Globals globals)
    {
        this.globals = globals;
    }

    @Override
    public final Void call()
    {
        return executeInit();
    }

    private Void executeInit()
    {
        try
        {
            Globals.initialize(globals);
        }
        finally
        {
            // Inside finally, so completion is posted even when initialize throws.
            globals.postOnMainThread(new InitCompleteTask(this));
        }

        return null;
    }
}

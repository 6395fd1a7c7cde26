package com.sysaro.android;

import com.sysaro.android.core.AppLog;

/**
 * A special safe runnable that catches all exceptions as it runs, so we don't crash
 *
 */
final class SafeRunnable implements Runnable
{
    private final Runnable runnable;

    /**
     * Creates a new runnable
     *
     * @param runnable
     */
    SafeRunnable(Globals globals, Runnable runnable)
    {
        this.runnable = runnable;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // Only Exception is caught and logged against the wrapped runnable; Errors still
        // propagate.
        try
        {
            runnable.run();
        }
        catch (Exception e)
        {
            AppLog.logException(runnable, e);
        }
    }

}

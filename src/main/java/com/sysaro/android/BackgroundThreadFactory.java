/*
 * Creates background worker threads that all share one fixed name, run at the lowest priority and
 * are daemons.
 */
package com.sysaro.android;

import java.util.concurrent.ThreadFactory;

/**
 * Factory thread used for background processing
 *
 */
final class BackgroundThreadFactory implements ThreadFactory
{

    BackgroundThreadFactory(final Globals globals)
    {
    }

    @Override
    public final Thread newThread(final Runnable r)
    {
        final Thread thread = new Thread(r, "Background executor service");
        thread.setPriority(Thread.MIN_PRIORITY);
        // As daemons, these threads never keep the JVM alive by themselves.
        thread.setDaemon(true);
        return thread;
    }

}

/*
 * Runnable that calls ConnectionManager.resume on its manager, so a resume can be queued.
 */
package com.sysaro.android.network;

final class ResumeTask implements Runnable {
    private ConnectionManager manager;

    ResumeTask(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void run() {
        ConnectionManager.resume(this.manager);
    }
}

/*
 * Runnable that runs a wrapped action only if the manager's controller reports it as connected;
 * otherwise the action is skipped silently.
 */
package com.sysaro.android.network;

final class ConditionalRunTask implements Runnable {
    private ConnectionManager manager;
    private final Runnable action;

    ConditionalRunTask(ConnectionManager connectionManager, Runnable action) {
        this.manager = connectionManager;
        this.action = action;
    }

    @Override
    public final void run() {
        if (this.manager.controller.isConnected(this.manager)) {
            this.action.run();
        }
    }
}

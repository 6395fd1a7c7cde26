/*
 * Runnable that runs a wrapped action only while the controller reports the manager as connected.
 * A RuntimeException from the action is logged and passed to handleError instead of escaping the
 * task, while other throwables still propagate.
 */
package com.sysaro.android.network;

import com.sysaro.android.core.AppLog;

final class GuardedRunTask implements Runnable {
    private ConnectionManager manager;
    private final Runnable action;

    GuardedRunTask(ConnectionManager connectionManager, Runnable action) {
        this.manager = connectionManager;
        this.action = action;
    }

    @Override
    public final void run() {
        if (this.manager.controller.isConnected(this.manager)) {
            try {
                this.action.run();
            } catch (RuntimeException e) {
                AppLog.error(this.manager.controller, e);
                this.manager.handleError(e);
            }
        }
    }
}

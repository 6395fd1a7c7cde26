package com.sysaro.android.core.roster;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.RosterManager;

/**
 * Asks the server for the roster again when the user feed is shown.
 */
public final class RosterUpdater {

    private static final RosterUpdater instance = new RosterUpdater();

    public static RosterUpdater getInstance() {
        return instance;
    }

    private RosterUpdater() {
    }

    /**
     * The user feed is shown: its entries count as seen, and the roster is requested on the
     * background thread, when connected.
     */
    public void update() {
        RosterNotifications.getInstance().setShown();
        Globals.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                ChatSettings connection = SessionManager.getInstance().getConnection();
                if (connection != null && connection.isStable()) {
                    RosterManager.getInstance().onStateChanged(connection);
                }
            }
        });
    }
}

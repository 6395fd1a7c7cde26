package com.sysaro.android.roster;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the roster was loaded from the server after login.
 */
public interface RosterReadyListener extends h {

    void onRosterLoaded();
}

package com.sysaro.android.core.roster;

import android.support.v4.content.h;

/**
 * Added to Globals with addInstance while shown; told on the main thread when the user feed
 * changed.
 */
public interface RosterDataListener extends h {

    void onDataChanged();
}

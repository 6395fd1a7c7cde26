package com.sysaro.android.alarm;

import android.support.v4.content.h;

/**
 * Added to Globals with addInstance while shown; told on the main thread when the session state
 * or the data shown changed.
 */
public interface RefreshListener extends h {

    void onRefresh();
}

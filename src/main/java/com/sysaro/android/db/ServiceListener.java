package com.sysaro.android.db;

import android.support.v4.content.h;

/**
 * Registered with Globals; told every second on the main thread once the application is
 * initialized, until it stops.
 */
public interface ServiceListener extends h {

    void onRefresh();
}

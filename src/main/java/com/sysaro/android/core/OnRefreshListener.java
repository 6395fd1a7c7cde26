package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when Globals refreshes (on load and before a logout wipes the settings).
 */
public interface OnRefreshListener extends h {

    void onRefresh();
}

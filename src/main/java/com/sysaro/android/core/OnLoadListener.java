package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told on the background thread at start-up to load its state from the database.
 */
public interface OnLoadListener extends h {

    void onLoad();
}

package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told on the background thread after the load listeners, when the application starts.
 */
public interface AppListener extends h {

    void onStart();
}

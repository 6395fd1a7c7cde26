package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told on the main thread once every load listener has run.
 */
public interface OnInitializedListener extends h {

    void onInitialized();
}

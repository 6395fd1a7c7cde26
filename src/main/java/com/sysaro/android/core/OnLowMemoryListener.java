package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the system runs low on memory.
 */
public interface OnLowMemoryListener extends h {

    void onLowMemory();
}

package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told just before the process is killed.
 */
public interface OnUnloadListener extends h {

    void onUnload();
}

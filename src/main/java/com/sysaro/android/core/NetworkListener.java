package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the service starts, to take up its network resources.
 */
public interface NetworkListener extends h {

    void start();
}

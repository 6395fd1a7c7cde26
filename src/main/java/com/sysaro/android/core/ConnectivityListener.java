package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the service stops, to release what start took.
 */
public interface ConnectivityListener extends h {

    void stop();
}

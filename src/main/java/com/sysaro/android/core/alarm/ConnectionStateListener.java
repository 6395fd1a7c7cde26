package com.sysaro.android.core.alarm;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the connection to the server is made, before login.
 */
public interface ConnectionStateListener extends h {

    void onConnected();
}

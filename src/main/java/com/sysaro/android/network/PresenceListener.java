package com.sysaro.android.network;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the connection is lost, to drop what waits for it.
 */
public interface PresenceListener extends h {

    void onDisconnected();
}

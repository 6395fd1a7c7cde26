package com.sysaro.android.core.network;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the session of an account starts and ends.
 */
public interface SessionListener extends h {

    void onSessionStart(String account);

    void onSessionEnd(String account);
}

package com.sysaro.android.core.muc.event;

import android.support.v4.content.h;

import com.sysaro.android.network.Channel;

/**
 * Registered with Globals; told when a connection has logged in and its session is ready.
 */
public interface MucEventListener extends h {

    void onStateChanged(Channel channel);
}

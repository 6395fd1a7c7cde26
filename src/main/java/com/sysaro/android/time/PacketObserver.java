/*
 * Callback that ServerTimeSync calls on every registered instance once time synchronization has
 * finished or been skipped.
 */
package com.sysaro.android.time;

import android.support.v4.content.h;

import com.sysaro.android.network.Channel;

public interface PacketObserver extends h {
    public void onPacket(Channel channel);
}

package com.sysaro.android.core.network;

import android.support.v4.content.h;

import com.sysaro.android.network.Channel;

import org.jivesoftware.smack.c.l;

/**
 * Registered with Globals; SessionManager hands it every stanza received.
 */
public interface ConnectionListener extends h {

    /**
     * @param channel the connection the stanza came on
     * @param address the sender's bare JID
     */
    void handlePacket(Channel channel, String address, l packet);
}

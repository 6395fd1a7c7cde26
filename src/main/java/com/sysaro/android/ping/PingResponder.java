/*
 * Answers incoming ping requests on chat connections. The static initializer registers the
 * singleton with Globals and passes a PingFeature to d_2.a. handlePacket replies to each M packet
 * on a ChatSettings channel whose v() equals g.a, sending the packet that
 * org.jivesoftware.smack.c.d_2.a builds from it and logging an AuthException if the send fails.
 */
package com.sysaro.android.ping;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.network.Channel;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.network.SessionManager;

import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smackx.b.M;

/**
 * Ping response processor.
 */
public class PingResponder implements ConnectionListener {
    private PingResponder() {

    }

    private static final PingResponder instance = new PingResponder();
    static {
        Globals.getInstance().register(instance);

        d_2.a(new PingFeature());
    }

    @Override
    public final void handlePacket(final Channel channel, final String address, final l packet) {
        if ((channel instanceof ChatSettings) && (packet instanceof M)) {
            M incoming = (M)packet;
            if (incoming.v() != g.a)
                return;

            try {
                SessionManager.getInstance().send(org.jivesoftware.smack.c.d_2.a(incoming));
            } catch (AuthException e) {
                AppLog.log(this, e);
            }
        }
    }
}

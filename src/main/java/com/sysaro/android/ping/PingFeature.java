/*
 * Passes the ping namespace to s.a().c whenever a is called with a connection; PingResponder hands
 * one instance to d_2.a.
 */
package com.sysaro.android.ping;

import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.j;
import org.jivesoftware.smackx.s;

final class PingFeature implements j {
    @Override
    public final void a(final d_2 conn) {
        s.a().c("urn:xmpp:ping");
    }
}

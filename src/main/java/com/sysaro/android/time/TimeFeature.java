/*
 * Passes the time namespace to s.a().c whenever a is called with a connection; ServerTimeSync
 * hands one instance to d_2.a.
 */
package com.sysaro.android.time;

import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.j;
import org.jivesoftware.smackx.s;

final class TimeFeature implements j {
    @Override
    public final void a(final d_2 conn) {
        s.a().c("urn:xmpp:time");
    }
}

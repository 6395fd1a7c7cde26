/*
 * Callback registered by RecallManager through d_2.a; its method passes the recall namespace to
 * s.a().c.
 */
package com.sysaro.android.db.messages;

import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.j;
import org.jivesoftware.smackx.s;

final class RecallFeatureRegistrar implements j {

    @Override
    public final void a(d_2 manager) {
        s.a().c("urn:xmpp:recall");
    }
}

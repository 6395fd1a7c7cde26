// Stands in for the obfuscated Smack 3 class PayloadItem (a pubsub item with a payload extension).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.q;

public class D<T extends m> extends p {
    private final T payload;

    public D(String id, T payload) {
        super(id);
        this.payload = payload;
    }

    public T d() {
        return payload;
    }

    @Override
    public String toXML() {
        if (payload == null) {
            return super.toXML();
        }
        return "<item" + (c() == null ? "" : " id=\"" + q.escape(c()) + "\"") + ">" + payload.toXML() + "</item>";
    }
}

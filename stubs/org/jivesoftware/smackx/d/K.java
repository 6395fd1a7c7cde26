// Stands in for the obfuscated Smack 3 class Subscription (a subscription to a pubsub node).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.q;

public class K implements m {
    private final String node;
    private final String jid;
    private final String id;
    private final String state;

    public K(String node, String jid, String id, String state) {
        this.node = node;
        this.jid = jid;
        this.id = id;
        this.state = state;
    }

    /** The subscription id, or null when the service gives none. */
    public String c() {
        return id;
    }

    @Override
    public String getElementName() {
        return "subscription";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/pubsub";
    }

    @Override
    public String toXML() {
        return "<subscription node=\"" + q.escape(node) + "\" jid=\"" + q.escape(jid) + "\""
                + (id == null ? "" : " subid=\"" + q.escape(id) + "\"")
                + (state == null ? "" : " subscription=\"" + q.escape(state) + "\"") + "/>";
    }
}

// Stands in for the obfuscated Smack 3 class LeafNode (a pubsub node that holds items: publish, retract).
package org.jivesoftware.smackx.d;

import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.f.q;

public class v extends w {

    public v(String id) {
        super(id);
    }

    /** Publishes one item. */
    public void a(d_2 connection, p item) throws K {
        a(connection, Collections.singletonList(item));
    }

    /** Publishes the items (p instances) in one request. */
    public void a(d_2 connection, List items) throws K {
        StringBuilder content = new StringBuilder("<publish node=\"").append(q.escape(a())).append("\">");
        for (Object item : items) {
            content.append(((p) item).toXML());
        }
        send(connection, content.append("</publish>").toString());
    }

    /** Retracts an item and has the subscribers notified. */
    public void a(d_2 connection, String itemId) throws K {
        send(connection, "<retract node=\"" + q.escape(a()) + "\" notify=\"true\"><item id=\"" + q.escape(itemId) + "\"/></retract>");
    }
}

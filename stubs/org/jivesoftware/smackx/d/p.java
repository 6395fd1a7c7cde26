// Stands in for the obfuscated Smack 3 class Item (a pubsub item, here without a payload).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.q;

public class p implements m {
    private final String id;

    /** An item whose id the service chooses. */
    public p() {
        this(null);
    }

    public p(String id) {
        this.id = id;
    }

    /** The item id, or null. */
    public String c() {
        return id;
    }

    @Override
    public String getElementName() {
        return "item";
    }

    @Override
    public String getNamespace() {
        return null;
    }

    @Override
    public String toXML() {
        return "<item" + (id == null ? "" : " id=\"" + q.escape(id) + "\"") + "/>";
    }
}

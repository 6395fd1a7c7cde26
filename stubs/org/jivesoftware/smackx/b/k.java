// Stands in for the obfuscated Smack 3 class DiscoverInfo.Identity (category, type and name of an entity).
package org.jivesoftware.smackx.b;

import org.jivesoftware.smack.f.q;

public class k {
    private final String category;
    private final String name;
    private final String type;

    public k(String category, String name, String type) {
        this.category = category;
        this.name = name;
        this.type = type;
    }

    /** The type, e.g. "leaf" for a pubsub node. */
    public String c() {
        return type;
    }

    String toXML() {
        return "<identity category=\"" + q.escape(category) + "\" type=\"" + q.escape(type) + "\""
                + (name == null ? "" : " name=\"" + q.escape(name) + "\"") + "/>";
    }
}

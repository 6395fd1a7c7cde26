// Stands in for the obfuscated Smack 3 class DiscoverItems.Item (one entity listed by disco#items).
package org.jivesoftware.smackx.b;

public class m {
    private final String entityID;
    private final String node;

    public m(String entityID, String node) {
        this.entityID = entityID;
        this.node = node;
    }

    public String a() {
        return entityID;
    }

    /** The node, or null. */
    public String b() {
        return node;
    }
}

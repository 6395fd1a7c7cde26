// Stands in for the obfuscated Smack 3 class ItemPublishEvent (items published to a node).
package org.jivesoftware.smackx.d;

import java.util.List;

public class r<T> {
    private final String nodeId;
    private final List<T> items;

    public r(String nodeId, List<T> items) {
        this.nodeId = nodeId;
        this.items = items;
    }

    public List<T> a() {
        return items;
    }

    public String b() {
        return nodeId;
    }
}

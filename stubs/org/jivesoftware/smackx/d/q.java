// Stands in for the obfuscated Smack 3 class ItemDeleteEvent (items retracted from a node).
package org.jivesoftware.smackx.d;

import java.util.List;

public class q {
    private final String nodeId;
    private final List<String> itemIds;

    public q(String nodeId, List<String> itemIds) {
        this.nodeId = nodeId;
        this.itemIds = itemIds;
    }

    public List<String> a() {
        return itemIds;
    }

    public String b() {
        return nodeId;
    }
}

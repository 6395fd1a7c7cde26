// Stands in for the obfuscated Smack 3 class CollectionNode (a pubsub node that holds nodes).
package org.jivesoftware.smackx.d;

public class f extends w {

    public f(String id) {
        super(id);
    }
}

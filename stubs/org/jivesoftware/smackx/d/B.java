// Stands in for the obfuscated Smack 3 class NodeExtension (a pubsub child naming a node, e.g. <create node=''/>).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.q;

public class B implements m {
    private final E type;
    private final String node;

    public B(E type, String node) {
        this.type = type;
        this.node = node;
    }

    @Override
    public String getElementName() {
        return type.getElementName();
    }

    @Override
    public String getNamespace() {
        return type.a().getXmlns();
    }

    @Override
    public String toXML() {
        return "<" + type.getElementName() + (node == null ? "" : " node=\"" + q.escape(node) + "\"") + "/>";
    }
}

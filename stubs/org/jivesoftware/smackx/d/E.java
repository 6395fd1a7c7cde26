// Stands in for the obfuscated Smack 3 enum PubSubElementType (pubsub child elements and their namespaces).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smackx.d.b.b_2;

public enum E {
    CREATE("create", b_2.BASIC),
    DELETE("delete", b_2.OWNER);

    private final String elementName;
    private final b_2 namespace;

    E(String elementName, b_2 namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public String getElementName() {
        return elementName;
    }

    public b_2 a() {
        return namespace;
    }
}

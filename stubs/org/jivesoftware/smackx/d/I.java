// Stands in for the obfuscated Smack 3 class SimplePayload (a pubsub payload kept as its XML).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smack.c.m;

public class I implements m {
    private final String elementName;
    private final String namespace;
    private final String xml;

    public I(String elementName, String namespace, String xml) {
        this.elementName = elementName;
        this.namespace = namespace;
        this.xml = xml;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toXML() {
        return xml;
    }
}

// Stands in for the obfuscated Smack 3 enum FormNodeType (the pubsub elements that carry a form).
package org.jivesoftware.smackx.d;

public enum n {
    CONFIGURE("configure");

    private final String elementName;

    n(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }
}

// Stands in for the default extension of the obfuscated Smack 3 library: an element no provider
// knows, kept as its XML so it can be read or sent again.
package org.jivesoftware.smack.c;

public class GenericExtension implements m {
    private final String elementName;
    private final String namespace;
    private final String xml;

    public GenericExtension(String elementName, String namespace, String xml) {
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

// Stands in for the obfuscated Smack 3 interface PacketExtension (an extension element of a stanza).
package org.jivesoftware.smack.c;

public interface m {

    String getElementName();

    String getNamespace();

    String toXML();
}

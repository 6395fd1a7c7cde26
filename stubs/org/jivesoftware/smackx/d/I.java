// Stands in for the obfuscated Smack 3 class SimplePayload (a pubsub payload kept as its XML).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smack.c.GenericExtension;

public class I extends GenericExtension {

    public I(String elementName, String namespace, String xml) {
        super(elementName, namespace, xml);
    }
}

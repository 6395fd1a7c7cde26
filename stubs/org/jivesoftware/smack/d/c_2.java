// Stands in for the obfuscated Smack 3 interface PacketExtensionProvider (parses an extension).
package org.jivesoftware.smack.d;

import org.jivesoftware.smack.c.m;
import org.xmlpull.v1.XmlPullParser;

public interface c_2 {

    /** Called on the element's START_TAG; returns on its END_TAG. */
    m a(XmlPullParser parser);
}

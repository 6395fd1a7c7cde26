// Stands in for the obfuscated ping IQ of the library (XEP-0199, urn:xmpp:ping).
package org.jivesoftware.smackx.b;

import org.jivesoftware.smack.c.d_2;

public class M extends d_2 {

    @Override
    public String c() {
        return "<ping xmlns=\"urn:xmpp:ping\"/>";
    }
}

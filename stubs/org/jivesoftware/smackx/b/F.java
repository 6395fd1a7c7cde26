// Stands in for the obfuscated Smack 3 class MultipleAddresses (XEP-0033 extended addressing).
package org.jivesoftware.smackx.b;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.q;

public class F implements m {
    private final StringBuilder addresses = new StringBuilder();

    /** Adds an address; null values are left out. */
    public void a(String type, String jid, String node, String desc, boolean delivered, String uri) {
        addresses.append("<address type=\"").append(q.escape(type)).append('"');
        attribute("jid", jid);
        attribute("node", node);
        attribute("desc", desc);
        if (delivered) {
            addresses.append(" delivered=\"true\"");
        }
        attribute("uri", uri);
        addresses.append("/>");
    }

    private void attribute(String name, String value) {
        if (value != null) {
            addresses.append(' ').append(name).append("=\"").append(q.escape(value)).append('"');
        }
    }

    @Override
    public String getElementName() {
        return "addresses";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/address";
    }

    @Override
    public String toXML() {
        return "<addresses xmlns=\"http://jabber.org/protocol/address\">" + addresses + "</addresses>";
    }
}

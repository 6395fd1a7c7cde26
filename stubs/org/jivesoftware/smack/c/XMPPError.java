// Stands in for Smack 3's XMPPError, which the obfuscated library uses without naming it (a stanza
// error: condition, type and text).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.f.q;

public class XMPPError {
    private final String condition;
    private final String type;
    private final String text;

    public XMPPError(String condition, String type, String text) {
        this.condition = condition;
        this.type = type;
        this.text = text;
    }

    /** The defined condition, e.g. "item-not-found" (D.g's text). */
    public String a() {
        return condition;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<error type=\"").append(type == null ? "cancel" : type).append("\">");
        buf.append('<').append(condition).append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
        if (text != null) {
            buf.append("<text xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">").append(q.escape(text)).append("</text>");
        }
        return buf.append("</error>").toString();
    }

    @Override
    public String toString() {
        return text == null ? condition : condition + ": " + text;
    }
}

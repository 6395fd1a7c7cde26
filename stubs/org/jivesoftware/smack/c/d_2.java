// Stands in for the obfuscated Smack 3 class IQ (a request/response stanza with one child element).
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.packet.Packet;

public abstract class d_2 extends Packet {
    private g type = g.a;

    /** The child element's XML, or null for none. */
    public abstract String c();

    public void a(g type) {
        this.type = type == null ? g.a : type;
    }

    public g v() {
        return type;
    }

    /** An empty RESULT answering a GET or SET: same id, addresses swapped. */
    public static d_2 a(d_2 request) {
        if (request.v() != g.a && request.v() != g.b) {
            throw new IllegalArgumentException("not a get or set: " + request.toXML());
        }
        d_2 result = new GenericIQ(null);
        result.a(g.c);
        result.setPacketID(request.getPacketID());
        result.setFrom(request.getTo());
        result.setTo(request.getFrom());
        return result;
    }

    /** Extensions of an IQ belong inside its child (see PubSub), so only the error follows it. */
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<iq");
        appendAddresses(buf);
        buf.append(" type=\"").append(type).append("\">");
        String child = c();
        if (child != null) {
            buf.append(child);
        }
        if (getError() != null) {
            buf.append(getError().toXML());
        }
        return buf.append("</iq>").toString();
    }
}

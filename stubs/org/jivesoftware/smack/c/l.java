// Stands in for the obfuscated Smack 3 class Packet (the base of every stanza: addresses, id,
// extensions, error).
package org.jivesoftware.smack.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.f.q;

public abstract class l {
    /** The id of a received stanza that carried none. */
    public static final String ID_NOT_AVAILABLE = "ID_NOT_AVAILABLE";

    private static final String PREFIX = Long.toString(new Random().nextInt(0x1000000) + 0x1000000L, 36) + "-";
    private static final AtomicLong COUNTER = new AtomicLong();

    private String packetID;
    private String to;
    private String from;
    private XMPPError error;
    private final List<m> extensions = new ArrayList<m>();

    /** Ids are made on first use, so a stanza built here has one as soon as it is asked for. */
    public String getPacketID() {
        if (ID_NOT_AVAILABLE.equals(packetID)) {
            return null;
        }
        if (packetID == null) {
            packetID = PREFIX + COUNTER.incrementAndGet();
        }
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public XMPPError getError() {
        return error;
    }

    public void setError(XMPPError error) {
        this.error = error;
    }

    public synchronized Collection<m> getExtensions() {
        return Collections.unmodifiableList(new ArrayList<m>(extensions));
    }

    /** The first extension with this element name and namespace, or null. */
    public synchronized m getExtension(String elementName, String namespace) {
        for (m extension : extensions) {
            if (elementName.equals(extension.getElementName()) && namespace.equals(extension.getNamespace())) {
                return extension;
            }
        }
        return null;
    }

    public synchronized void addExtension(m extension) {
        if (extension != null) {
            extensions.add(extension);
        }
    }

    public abstract String toXML();

    /** The opening tag's attributes: id, to and from. */
    protected final void appendAddresses(StringBuilder buf) {
        if (getPacketID() != null) {
            buf.append(" id=\"").append(q.escape(getPacketID())).append('"');
        }
        if (to != null) {
            buf.append(" to=\"").append(q.escape(to)).append('"');
        }
        if (from != null) {
            buf.append(" from=\"").append(q.escape(from)).append('"');
        }
    }

    /** Every extension's XML, then the error's. */
    protected final synchronized void appendExtensionsAndError(StringBuilder buf) {
        for (m extension : extensions) {
            buf.append(extension.toXML());
        }
        if (error != null) {
            buf.append(error.toXML());
        }
    }
}

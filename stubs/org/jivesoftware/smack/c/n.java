// Stands in for the obfuscated Smack 3 class Presence.
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;

public class n extends Packet {
    private p type;
    private String status;
    private int priority = Integer.MIN_VALUE;
    private o mode;

    public n(p type) {
        this.type = type;
    }

    public p a() {
        return type;
    }

    public void a(o mode) {
        this.mode = mode;
    }

    public String b() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Integer.MIN_VALUE when no priority was given. */
    public int c() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** available when no <show/> was given. */
    public o d() {
        return mode == null ? o.available : mode;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<presence");
        appendAddresses(buf);
        if (type != p.available) {
            buf.append(" type=\"").append(type).append('"');
        }
        buf.append('>');
        if (status != null) {
            buf.append("<status>").append(q.escape(status)).append("</status>");
        }
        if (priority != Integer.MIN_VALUE) {
            buf.append("<priority>").append(priority).append("</priority>");
        }
        if (mode != null && mode != o.available) {
            buf.append("<show>").append(mode).append("</show>");
        }
        appendExtensionsAndError(buf);
        return buf.append("</presence>").toString();
    }
}

// Stands in for the obfuscated Smack 3 class RosterPacket.Item (one roster entry).
package org.jivesoftware.smack.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.f.q;

public class w {
    private final String jid;
    private final String name;
    private y type = y.none;
    private final List<String> groups = new ArrayList<String>();

    public w(String jid, String name) {
        this.jid = jid;
        this.name = name;
    }

    public void a(y type) {
        this.type = type;
    }

    public void a(String group) {
        groups.add(group);
    }

    public String a() {
        return jid;
    }

    public String b() {
        return name;
    }

    public y c() {
        return type;
    }

    public Collection<String> e() {
        return Collections.unmodifiableList(groups);
    }

    String toXML() {
        StringBuilder buf = new StringBuilder("<item jid=\"").append(q.escape(jid)).append('"');
        if (name != null) {
            buf.append(" name=\"").append(q.escape(name)).append('"');
        }
        if (type == y.remove) {
            buf.append(" subscription=\"remove\"");
        }
        buf.append('>');
        for (String group : groups) {
            buf.append("<group>").append(q.escape(group)).append("</group>");
        }
        return buf.append("</item>").toString();
    }
}

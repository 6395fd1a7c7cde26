// Stands in for Smack 3's DiscoverItems, which the obfuscated library uses without naming it (the
// disco#items IQ).
package org.jivesoftware.smackx.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.c.d_2;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;

public class DiscoverItems extends d_2 {
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#items";

    private final List<m> items = new ArrayList<m>();

    public Iterator<m> a() {
        return items.iterator();
    }

    @Override
    public String c() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"" + NAMESPACE + "\">");
        for (m item : items) {
            buf.append("<item jid=\"").append(q.escape(item.a())).append('"');
            if (item.b() != null) {
                buf.append(" node=\"").append(q.escape(item.b())).append('"');
            }
            buf.append("/>");
        }
        return buf.append("</query>").toString();
    }

    public static DiscoverItems parse(XmlPullParser parser) throws Exception {
        DiscoverItems result = new DiscoverItems();
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            if ("item".equals(parser.getName())) {
                result.items.add(new m(parser.getAttributeValue(null, "jid"), parser.getAttributeValue(null, "node")));
            }
            n.readXml(parser);
        }
        return result;
    }
}

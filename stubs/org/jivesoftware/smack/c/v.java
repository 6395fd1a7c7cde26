// Stands in for the obfuscated Smack 3 class RosterPacket (the jabber:iq:roster IQ: get, set, push).
package org.jivesoftware.smack.c;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;

public class v extends d_2 {
    private final List<w> items = new ArrayList<w>();

    public void a(w item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public int b() {
        synchronized (items) {
            return items.size();
        }
    }

    public Iterable<w> d() {
        synchronized (items) {
            return new ArrayList<w>(items);
        }
    }

    @Override
    public String c() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:roster\">");
        for (w item : d()) {
            buf.append(item.toXML());
        }
        return buf.append("</query>").toString();
    }

    /** Reads the query at the parser's START_TAG. */
    public static v parse(XmlPullParser parser) throws Exception {
        v roster = new v();
        w item = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                item = new w(parser.getAttributeValue(null, "jid"), parser.getAttributeValue(null, "name"));
                String subscription = parser.getAttributeValue(null, "subscription");
                try {
                    item.a(subscription == null ? y.none : y.valueOf(subscription));
                } catch (IllegalArgumentException e) {
                    item.a(y.none);
                }
                roster.a(item);
            } else if (event == XmlPullParser.START_TAG && "group".equals(parser.getName()) && item != null) {
                item.a(n.readText(parser));
            } else if (event == XmlPullParser.END_TAG && "query".equals(parser.getName()) || event == XmlPullParser.END_DOCUMENT) {
                return roster;
            }
        }
    }
}

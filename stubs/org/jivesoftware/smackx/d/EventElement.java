// Stands in for Smack 3's EventElement, which the obfuscated library uses without naming it (the
// pubsub#event extension of a notification: items published to or retracted from a node).
package org.jivesoftware.smackx.d;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;

public class EventElement implements m {
    public static final String NAMESPACE = "http://jabber.org/protocol/pubsub#event";

    private String node;
    private final List<D<I>> items = new ArrayList<D<I>>();
    private final List<String> retracted = new ArrayList<String>();

    public String getNode() {
        return node;
    }

    public List<D<I>> getItems() {
        return items;
    }

    public List<String> getRetractedIds() {
        return retracted;
    }

    @Override
    public String getElementName() {
        return "event";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<event xmlns=\"" + NAMESPACE + "\"><items node=\"").append(q.escape(node)).append("\">");
        for (D<I> item : items) {
            buf.append(item.toXML());
        }
        for (String id : retracted) {
            buf.append("<retract id=\"").append(q.escape(id)).append("\"/>");
        }
        return buf.append("</items></event>").toString();
    }

    public static EventElement parse(XmlPullParser parser) throws Exception {
        EventElement event = new EventElement();
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            if (!"items".equals(parser.getName())) {
                n.readXml(parser);
                continue;
            }
            event.node = parser.getAttributeValue(null, "node");
            int itemsDepth = parser.getDepth();
            while (n.next(parser, itemsDepth)) {
                String id = parser.getAttributeValue(null, "id");
                if ("item".equals(parser.getName())) {
                    I payload = null;
                    int itemDepth = parser.getDepth();
                    while (n.next(parser, itemDepth)) {
                        String name = parser.getName();
                        String namespace = parser.getNamespace();
                        payload = new I(name, namespace, n.readXml(parser));
                    }
                    event.items.add(new D<I>(id, payload));
                } else {
                    if ("retract".equals(parser.getName())) {
                        event.retracted.add(id);
                    }
                    n.readXml(parser);
                }
            }
        }
        return event;
    }
}

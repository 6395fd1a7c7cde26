// Stands in for the obfuscated Smack 3 class DiscoverInfo (the disco#info IQ: identities and features).
package org.jivesoftware.smackx.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.c.d_2;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;

public class i extends d_2 {
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#info";

    private String node;
    private final List<k> identities = new ArrayList<k>();
    private final List<String> features = new ArrayList<String>();

    public void b(String node) {
        this.node = node;
    }

    public Iterator<k> b() {
        return identities.iterator();
    }

    public boolean c(String feature) {
        return features.contains(feature);
    }

    public void addIdentity(k identity) {
        identities.add(identity);
    }

    public void addFeature(String feature) {
        features.add(feature);
    }

    @Override
    public String c() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"" + NAMESPACE + "\"");
        if (node != null) {
            buf.append(" node=\"").append(q.escape(node)).append('"');
        }
        buf.append('>');
        for (k identity : identities) {
            buf.append(identity.toXML());
        }
        for (String feature : features) {
            buf.append("<feature var=\"").append(q.escape(feature)).append("\"/>");
        }
        return buf.append("</query>").toString();
    }

    /** Reads the query at the parser's START_TAG; an extended-info form becomes an extension. */
    public static i parse(XmlPullParser parser) throws Exception {
        i info = new i();
        info.node = parser.getAttributeValue(null, "node");
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            if ("identity".equals(parser.getName())) {
                info.addIdentity(new k(parser.getAttributeValue(null, "category"), parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "type")));
                n.readXml(parser);
            } else if ("feature".equals(parser.getName())) {
                info.addFeature(parser.getAttributeValue(null, "var"));
                n.readXml(parser);
            } else {
                info.addExtension(n.a(parser.getName(), parser.getNamespace(), parser));
            }
        }
        return info;
    }
}

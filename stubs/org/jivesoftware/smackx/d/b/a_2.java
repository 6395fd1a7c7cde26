// Stands in for the obfuscated Smack 3 class PubSub (the pubsub IQ; its extensions are the children
// of its <pubsub/> element).
package org.jivesoftware.smackx.d.b;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smackx.d.K;
import org.xmlpull.v1.XmlPullParser;

public class a_2 extends org.jivesoftware.smack.c.d_2 {
    private b_2 namespace = b_2.BASIC;

    public void a(b_2 namespace) {
        this.namespace = namespace;
    }

    @Override
    public String c() {
        StringBuilder buf = new StringBuilder("<pubsub xmlns=\"").append(namespace.getXmlns()).append("\">");
        for (m extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</pubsub>").toString();
    }

    /** Reads the pubsub element at the parser's START_TAG; a <subscription/> becomes a K. */
    public static a_2 parse(XmlPullParser parser) throws Exception {
        a_2 pubsub = new a_2();
        if (b_2.OWNER.getXmlns().equals(parser.getNamespace())) {
            pubsub.a(b_2.OWNER);
        }
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            if ("subscription".equals(parser.getName())) {
                pubsub.addExtension(new K(parser.getAttributeValue(null, "node"), parser.getAttributeValue(null, "jid"),
                        parser.getAttributeValue(null, "subid"), parser.getAttributeValue(null, "subscription")));
                n.readXml(parser);
            } else {
                pubsub.addExtension(new org.jivesoftware.smack.c.GenericExtension(parser.getName(), parser.getNamespace(),
                        n.readXml(parser)));
            }
        }
        return pubsub;
    }
}

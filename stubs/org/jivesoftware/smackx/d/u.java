// Stands in for the library's join-request payload (pubsub:room:joinrequest), whose text is
// "user::node::message".
package org.jivesoftware.smackx.d;

import java.io.StringReader;

import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;

public class u extends I {

    public u(String elementName, String namespace, String xml) {
        super(elementName, namespace, xml);
    }

    /** The element's text; the payload itself when it is not XML. */
    public String c() {
        return text(toXML());
    }

    static String text(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            XmlPullParser parser = n.newParser();
            parser.setInput(new StringReader(xml));
            parser.nextTag();
            return n.readText(parser);
        } catch (Exception e) {
            return xml;
        }
    }
}

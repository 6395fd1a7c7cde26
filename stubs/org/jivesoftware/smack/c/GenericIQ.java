// Stands in for the IQ that the obfuscated Smack 3 library builds for a child it has no parser for,
// and that it sends for requests given as XML (bind, session, register, MUC owner and admin).
package org.jivesoftware.smack.c;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;

public class GenericIQ extends d_2 {
    private final String childXml;
    private final Map<String, String> values = new HashMap<String, String>();

    /** childXml may be null for an IQ without a child, e.g. a plain result. */
    public GenericIQ(String childXml) {
        this.childXml = childXml;
    }

    @Override
    public String c() {
        return childXml;
    }

    /** The text of the child's direct child with this name (e.g. bind's "jid"), or null. */
    public String getValue(String name) {
        return values.get(name);
    }

    /** Reads the child at the parser's START_TAG; a data form inside it becomes an extension. */
    public static GenericIQ parse(XmlPullParser parser) throws Exception {
        GenericIQ iq = new GenericIQ(n.readXml(parser));
        XmlPullParser inner = n.newParser();
        inner.setInput(new StringReader(iq.childXml));
        inner.nextTag();
        while (true) {
            int event = inner.next();
            if (event == XmlPullParser.END_DOCUMENT || event == XmlPullParser.END_TAG && inner.getDepth() == 1) {
                break;
            }
            if (event == XmlPullParser.START_TAG) {
                if ("x".equals(inner.getName()) && "jabber:x:data".equals(inner.getNamespace())) {
                    iq.addExtension(n.a("x", "jabber:x:data", inner));
                } else {
                    iq.values.put(inner.getName(), n.readText(inner));
                }
            }
        }
        return iq;
    }
}

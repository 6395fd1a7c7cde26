// Stands in for the obfuscated Smack 3 class DataForm (the jabber:x:data extension: a form's type and fields).
package org.jivesoftware.smackx.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smackx.g;
import org.xmlpull.v1.XmlPullParser;

public class d_2 implements m {
    private final String type;
    private final List<g> fields = new ArrayList<g>();

    /** type is "form", "submit", "cancel" or "result". */
    public d_2(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Iterator<g> getFields() {
        synchronized (fields) {
            return new ArrayList<g>(fields).iterator();
        }
    }

    public void addField(g field) {
        synchronized (fields) {
            fields.add(field);
        }
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:data";
    }

    /** A submitted form leaves out the fields that have no value. */
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<x xmlns=\"jabber:x:data\" type=\"").append(type).append("\">");
        for (Iterator<g> it = getFields(); it.hasNext();) {
            g field = it.next();
            if (!"submit".equals(type) || field.c().hasNext()) {
                buf.append(field.toXML());
            }
        }
        return buf.append("</x>").toString();
    }

    /** Reads the form at the parser's START_TAG: its fields and their values. */
    public static d_2 parse(XmlPullParser parser) throws Exception {
        d_2 form = new d_2(parser.getAttributeValue(null, "type"));
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            if ("field".equals(parser.getName())) {
                g field = new g(parser.getAttributeValue(null, "var"));
                field.setType(parser.getAttributeValue(null, "type"));
                int fieldDepth = parser.getDepth();
                while (n.next(parser, fieldDepth)) {
                    if ("value".equals(parser.getName())) {
                        field.addValue(n.readText(parser));
                    } else {
                        n.readXml(parser);
                    }
                }
                form.addField(field);
            } else {
                n.readXml(parser);
            }
        }
        return form;
    }
}

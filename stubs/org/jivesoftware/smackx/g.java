// Stands in for the obfuscated Smack 3 class FormField (a data form field: variable, type, values).
package org.jivesoftware.smackx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.f.q;

public class g {
    private final String variable;
    private String type;
    private final List<String> values = new ArrayList<String>();

    public g(String variable) {
        this.variable = variable;
    }

    /** The type, e.g. "hidden", "boolean", "text-single"; null when not given. */
    public String b() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Iterator<String> c() {
        synchronized (values) {
            return new ArrayList<String>(values).iterator();
        }
    }

    public String e() {
        return variable;
    }

    public void addValue(String value) {
        synchronized (values) {
            values.add(value);
        }
    }

    public void resetValues() {
        synchronized (values) {
            values.clear();
        }
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<field");
        if (variable != null) {
            buf.append(" var=\"").append(q.escape(variable)).append('"');
        }
        if (type != null) {
            buf.append(" type=\"").append(q.escape(type)).append('"');
        }
        buf.append('>');
        for (Iterator<String> it = c(); it.hasNext();) {
            buf.append("<value>").append(q.escape(it.next())).append("</value>");
        }
        return buf.append("</field>").toString();
    }
}

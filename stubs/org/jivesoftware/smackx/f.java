// Stands in for the obfuscated Smack 3 class Form (a data form to read or to answer).
package org.jivesoftware.smackx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smackx.b.d_2;

public class f {
    private final d_2 dataForm;
    /** An answer form's fields' values in the form it answers, by variable. */
    private final Map<String, g> defaults = new HashMap<String, g>();

    public f(d_2 dataForm) {
        this.dataForm = dataForm;
    }

    /** An empty form of a type, e.g. "submit"; setting an answer adds its field. */
    public f(String type) {
        this(new d_2(type));
    }

    /** The form a reply carries, or null. */
    public static f getFormFrom(org.jivesoftware.smack.c.l packet) {
        org.jivesoftware.smack.c.m extension = packet.getExtension("x", "jabber:x:data");
        return extension instanceof d_2 ? new f((d_2) extension) : null;
    }

    /** A submit form with this form's fields; only the hidden ones keep their values. */
    public f c() {
        f answer = new f("submit");
        for (Iterator<g> it = a(); it.hasNext();) {
            g field = it.next();
            if (field.e() == null) {
                continue;
            }
            g copy = new g(field.e());
            copy.setType(field.b());
            if ("hidden".equals(field.b())) {
                for (Iterator<String> values = field.c(); values.hasNext();) {
                    copy.addValue(values.next());
                }
            }
            answer.dataForm.addField(copy);
            answer.defaults.put(field.e(), field);
        }
        return answer;
    }

    public void a(String variable, boolean value) {
        a(variable, value ? "1" : "0");
    }

    public void a(String variable, String value) {
        g field = answerField(variable);
        field.resetValues();
        field.addValue(value);
    }

    /** Gives a field of this answer form the values it had in the form answered. */
    public void a(String variable) {
        g original = defaults.get(variable);
        g field = b(variable);
        if (original != null && field != null) {
            field.resetValues();
            for (Iterator<String> values = original.c(); values.hasNext();) {
                field.addValue(values.next());
            }
        }
    }

    public Iterator<g> a() {
        return dataForm.getFields();
    }

    /** The field with this variable, or null. */
    public g b(String variable) {
        for (Iterator<g> it = a(); it.hasNext();) {
            g field = it.next();
            if (variable.equals(field.e())) {
                return field;
            }
        }
        return null;
    }

    public d_2 getDataFormToSend() {
        return dataForm;
    }

    private g answerField(String variable) {
        g field = b(variable);
        if (field == null) {
            field = new g(variable);
            dataForm.addField(field);
        }
        return field;
    }
}

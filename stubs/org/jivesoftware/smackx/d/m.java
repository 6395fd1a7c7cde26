// Stands in for the obfuscated Smack 3 class FormNode (a pubsub child carrying a data form, e.g. <configure/>).
package org.jivesoftware.smackx.d;

import org.jivesoftware.smackx.f;

public class m implements org.jivesoftware.smack.c.m {
    private final n type;
    private final f form;

    public m(n type, f form) {
        this.type = type;
        this.form = form;
    }

    @Override
    public String getElementName() {
        return type.getElementName();
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/pubsub";
    }

    @Override
    public String toXML() {
        return "<" + type.getElementName() + ">" + form.getDataFormToSend().toXML() + "</" + type.getElementName() + ">";
    }
}

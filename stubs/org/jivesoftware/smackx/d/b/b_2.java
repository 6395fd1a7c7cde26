// Stands in for the obfuscated Smack 3 enum PubSubNamespace.
package org.jivesoftware.smackx.d.b;

public enum b_2 {
    BASIC("http://jabber.org/protocol/pubsub"),
    OWNER("http://jabber.org/protocol/pubsub#owner"),
    EVENT("http://jabber.org/protocol/pubsub#event");

    private final String xmlns;

    b_2(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getXmlns() {
        return xmlns;
    }
}

// Stands in for the obfuscated Smack 3 class PacketParserUtils (reads stanzas, errors and extensions
// from an XmlPullParser, through the providers registered in ProviderManager or the built-in ones).
package org.jivesoftware.smack.f;

import org.jivesoftware.smack.c.GenericExtension;
import org.jivesoftware.smack.c.GenericIQ;
import org.jivesoftware.smack.c.XMPPError;
import org.jivesoftware.smack.c.d_2;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.c.o;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.d.ProviderManager;
import org.jivesoftware.smack.d.b_2;
import org.jivesoftware.smack.d.c_2;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.b.DiscoverItems;
import org.jivesoftware.smackx.b.M;
import org.jivesoftware.smackx.b.i;
import org.jivesoftware.smackx.b.y;
import org.jivesoftware.smackx.d.EventElement;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class n {
    private static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    /** A parser with namespace processing, as every reader here expects. */
    public static XmlPullParser newParser() throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        return parser;
    }

    /**
     * Parses the extension at the parser's START_TAG with its registered provider, else a built-in
     * one, else keeps it as XML. Parser failures come out unchecked.
     */
    public static m a(String elementName, String namespace, XmlPullParser parser) {
        try {
            c_2 provider = ProviderManager.getExtensionProvider(elementName, namespace);
            if (provider != null) {
                return provider.a(parser);
            }
            if ("jabber:x:data".equals(namespace) && "x".equals(elementName)) {
                return org.jivesoftware.smackx.b.d_2.parse(parser);
            }
            if ("urn:xmpp:delay".equals(namespace) || "jabber:x:delay".equals(namespace)) {
                return org.jivesoftware.smackx.b.h.parse(parser);
            }
            if ("http://jabber.org/protocol/muc#user".equals(namespace) && "x".equals(elementName)) {
                return y.parse(parser);
            }
            if (EventElement.NAMESPACE.equals(namespace) && "event".equals(elementName)) {
                return EventElement.parse(parser);
            }
            return new GenericExtension(elementName, namespace, readXml(parser));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the message, presence or iq at the parser's START_TAG; null for anything else. */
    public static Packet parseStanza(XmlPullParser parser) throws Exception {
        String name = parser.getName();
        Packet packet;
        if ("message".equals(name)) {
            packet = parseMessage(parser);
        } else if ("presence".equals(name)) {
            packet = parsePresence(parser);
        } else if ("iq".equals(name)) {
            return parseIQ(parser);
        } else {
            readXml(parser);
            return null;
        }
        return packet;
    }

    private static h parseMessage(XmlPullParser parser) throws Exception {
        h message = new h();
        readAddresses(parser, message);
        message.a(k.fromString(parser.getAttributeValue(null, "type")));
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            String name = parser.getName();
            String namespace = parser.getNamespace();
            if ("body".equals(name) && message.c() == null) {
                message.d(readText(parser));
            } else if ("subject".equals(name) && message.b() == null) {
                message.setSubject(readText(parser));
            } else if ("thread".equals(name)) {
                message.e(readText(parser));
            } else if ("error".equals(name)) {
                message.setError(parseError(parser));
            } else if (isClientNamespace(namespace)) {
                readXml(parser);
            } else {
                message.addExtension(a(name, namespace, parser));
            }
        }
        return message;
    }

    private static org.jivesoftware.smack.c.n parsePresence(XmlPullParser parser) throws Exception {
        org.jivesoftware.smack.c.n presence = new org.jivesoftware.smack.c.n(p.fromString(parser.getAttributeValue(null, "type")));
        readAddresses(parser, presence);
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            String name = parser.getName();
            String namespace = parser.getNamespace();
            if ("status".equals(name)) {
                presence.setStatus(readText(parser));
            } else if ("priority".equals(name)) {
                try {
                    presence.setPriority(Integer.parseInt(readText(parser).trim()));
                } catch (NumberFormatException e) {
                    // an unreadable priority counts as none
                }
            } else if ("show".equals(name)) {
                try {
                    presence.a(o.valueOf(readText(parser).trim()));
                } catch (IllegalArgumentException e) {
                    // an unknown show counts as available
                }
            } else if ("error".equals(name)) {
                presence.setError(parseError(parser));
            } else if (isClientNamespace(namespace)) {
                readXml(parser);
            } else {
                presence.addExtension(a(name, namespace, parser));
            }
        }
        return presence;
    }

    private static d_2 parseIQ(XmlPullParser parser) throws Exception {
        String id = parser.getAttributeValue(null, "id");
        String to = parser.getAttributeValue(null, "to");
        String from = parser.getAttributeValue(null, "from");
        g type = g.fromString(parser.getAttributeValue(null, "type"));
        d_2 iq = null;
        XMPPError error = null;
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            String name = parser.getName();
            String namespace = parser.getNamespace();
            if ("error".equals(name) && isClientNamespace(namespace)) {
                error = parseError(parser);
            } else if (iq != null) {
                readXml(parser);
            } else {
                iq = parseIQChild(name, namespace, parser);
            }
        }
        if (iq == null) {
            iq = new GenericIQ(null);
        }
        iq.setPacketID(id == null ? l.ID_NOT_AVAILABLE : id);
        iq.setTo(to);
        iq.setFrom(from);
        iq.a(type);
        iq.setError(error);
        return iq;
    }

    private static d_2 parseIQChild(String name, String namespace, XmlPullParser parser) throws Exception {
        b_2 provider = ProviderManager.getIQProvider(name, namespace);
        if (provider != null) {
            return provider.c(parser);
        }
        if ("jabber:iq:roster".equals(namespace)) {
            return v.parse(parser);
        }
        if (i.NAMESPACE.equals(namespace)) {
            return i.parse(parser);
        }
        if (DiscoverItems.NAMESPACE.equals(namespace)) {
            return DiscoverItems.parse(parser);
        }
        if ("urn:xmpp:ping".equals(namespace) && "ping".equals(name)) {
            readXml(parser);
            return new M();
        }
        if ("pubsub".equals(name) && namespace != null && namespace.startsWith("http://jabber.org/protocol/pubsub")) {
            return org.jivesoftware.smackx.d.b.a_2.parse(parser);
        }
        return GenericIQ.parse(parser);
    }

    /** Reads the error at the parser's START_TAG: its type, defined condition and text. */
    public static XMPPError parseError(XmlPullParser parser) throws Exception {
        String type = parser.getAttributeValue(null, "type");
        String condition = "undefined-condition";
        String text = null;
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            if (!STANZAS_NS.equals(parser.getNamespace())) {
                readXml(parser);
            } else if ("text".equals(parser.getName())) {
                text = readText(parser);
            } else {
                condition = parser.getName();
                readXml(parser);
            }
        }
        return new XMPPError(condition, type, text);
    }

    /** The text inside the element at the parser's START_TAG, nested elements' text included. */
    public static String readText(XmlPullParser parser) throws Exception {
        StringBuilder buf = new StringBuilder();
        int depth = parser.getDepth();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.TEXT) {
                buf.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth || event == XmlPullParser.END_DOCUMENT) {
                return buf.toString();
            }
        }
    }

    /**
     * The XML of the element at the parser's START_TAG, rebuilt from the parse; the parser ends on
     * its END_TAG. A namespace is declared wherever it changes.
     */
    public static String readXml(XmlPullParser parser) throws Exception {
        StringBuilder buf = new StringBuilder();
        int depth = parser.getDepth();
        java.util.ArrayDeque<String> namespaces = new java.util.ArrayDeque<String>();
        int event = parser.getEventType();
        while (true) {
            if (event == XmlPullParser.START_TAG) {
                String namespace = parser.getNamespace();
                buf.append('<').append(parser.getName());
                if (!namespace.equals(namespaces.peek())) {
                    buf.append(" xmlns=\"").append(q.escape(namespace)).append('"');
                }
                namespaces.push(namespace);
                for (int a = 0; a < parser.getAttributeCount(); a++) {
                    String prefix = parser.getAttributePrefix(a);
                    if (prefix == null || "xml".equals(prefix)) {
                        buf.append(' ').append(prefix == null ? "" : prefix + ":").append(parser.getAttributeName(a))
                                .append("=\"").append(q.escape(parser.getAttributeValue(a))).append('"');
                    }
                }
                buf.append('>');
            } else if (event == XmlPullParser.TEXT) {
                buf.append(q.escape(parser.getText()));
            } else if (event == XmlPullParser.END_TAG) {
                namespaces.pop();
                buf.append("</").append(parser.getName()).append('>');
                if (parser.getDepth() == depth) {
                    return buf.toString();
                }
            } else if (event == XmlPullParser.END_DOCUMENT) {
                return buf.toString();
            }
            event = parser.next();
        }
    }

    /** Moves to the next child START_TAG of the element at depth; false on that element's END_TAG. */
    public static boolean next(XmlPullParser parser, int depth) throws Exception {
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                return true;
            }
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth || event == XmlPullParser.END_DOCUMENT) {
                return false;
            }
        }
    }

    private static void readAddresses(XmlPullParser parser, l packet) {
        String id = parser.getAttributeValue(null, "id");
        packet.setPacketID(id == null ? l.ID_NOT_AVAILABLE : id);
        packet.setTo(parser.getAttributeValue(null, "to"));
        packet.setFrom(parser.getAttributeValue(null, "from"));
    }

    private static boolean isClientNamespace(String namespace) {
        return "jabber:client".equals(namespace) || namespace == null || namespace.isEmpty();
    }
}

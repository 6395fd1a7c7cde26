package android.support.v4.media.session;

import com.sysaro.xml.AbstractXmlElement;
import com.sysaro.xml.XmlElement;
import com.sysaro.xml.XmlIq;
import com.sysaro.xml.XmlSerializable;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smackx.b.y;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * The app's static helpers, which the obfuscator merged into this support name.
 */
public class MediaSessionCompat {

    // ---------------------------------------------------------------------------------------------
    // XML writing

    /**
     * Writes a child element holding the text; nothing for null.
     */
    public static void a(XmlSerializer serializer, String name, String value) throws IOException {
        if (value != null) {
            serializer.startTag(null, name);
            serializer.text(value);
            serializer.endTag(null, name);
        }
    }

    /**
     * Writes a child element holding the number; nothing for null.
     */
    public static void a(XmlSerializer serializer, String name, Integer value) throws IOException {
        if (value != null) {
            a(serializer, name, value.toString());
        }
    }

    /**
     * Writes an attribute "true" or "false"; nothing for null.
     */
    public static void a(XmlSerializer serializer, String name, Boolean value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, value.toString());
        }
    }

    /**
     * Writes an attribute; nothing for null.
     */
    public static void b(XmlSerializer serializer, String name, String value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, value);
        }
    }

    public static void b(XmlSerializer serializer, String name, int value) throws IOException {
        serializer.attribute(null, name, Integer.toString(value));
    }

    /**
     * Writes an attribute; nothing for null.
     */
    public static void b(XmlSerializer serializer, String name, Integer value) throws IOException {
        if (value != null) {
            b(serializer, name, value.intValue());
        }
    }

    /**
     * Writes an XEP-0082 time attribute in UTC; nothing for null.
     */
    public static void b(XmlSerializer serializer, String name, Date value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, q.formatDate(value));
        }
    }

    /**
     * Writes the element with its namespace, then its content.
     */
    public static void a(XmlSerializer serializer, XmlIq element) throws IOException {
        writeElement(serializer, element);
    }

    public static void a(XmlSerializer serializer, AbstractXmlElement element) throws IOException {
        writeElement(serializer, element);
    }

    /**
     * The element as XML text, without an XML declaration.
     */
    public static String a(XmlSerializable element) {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            element.serialize(serializer);
            serializer.flush();
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String a(AbstractXmlElement element) {
        return a((XmlSerializable) element);
    }

    private static void writeElement(XmlSerializer serializer, XmlElement element) throws IOException {
        String namespace = element.getNamespace();
        serializer.setPrefix("", namespace);
        serializer.startTag(namespace, element.getElementName());
        element.serializeContent(serializer);
        serializer.endTag(namespace, element.getElementName());
    }

    // ---------------------------------------------------------------------------------------------
    // Stanzas

    /**
     * When the message was first sent (its delay stamp), or null.
     */
    public static Date a(h message) {
        return delay(message);
    }

    /**
     * When the presence was first sent (its delay stamp), or null.
     */
    public static Date a(n presence) {
        return delay(presence);
    }

    /**
     * Whether the sender asked for a delivery receipt.
     */
    public static boolean b(l packet) {
        return packet.getExtension("request", "urn:xmpp:receipts") != null;
    }

    /**
     * The muc#user extension, or null.
     */
    public static y c(l packet) {
        m extension = packet.getExtension("x", y.NAMESPACE);
        return extension instanceof y ? (y) extension : null;
    }

    private static Date delay(l packet) {
        for (m extension : packet.getExtensions()) {
            if (extension instanceof org.jivesoftware.smackx.b.h) {
                return ((org.jivesoftware.smackx.b.h) extension).e();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // JIDs

    /**
     * The resource of a JID; "" when it has none.
     */
    public static String l(String jid) {
        return jid == null ? "" : q.d(jid);
    }

    /**
     * The domain of a JID, e.g. the server of an account.
     */
    public static String m(String jid) {
        if (jid == null) {
            return null;
        }
        String bare = q.e(jid);
        return bare.substring(bare.indexOf('@') + 1);
    }

    /**
     * The bare JID in lower case, as entries are keyed; null for a null or blank one.
     */
    public static String o(String jid) {
        if (jid == null || jid.trim().isEmpty()) {
            return null;
        }
        return q.e(jid.trim()).toLowerCase(Locale.ROOT);
    }

    /**
     * The key of a room occupant: the nick, taken from a full JID when given one, in lower case.
     */
    public static String p(String nickOrJid) {
        if (nickOrJid == null) {
            return "";
        }
        int slash = nickOrJid.indexOf('/');
        return (slash < 0 ? nickOrJid : nickOrJid.substring(slash + 1)).toLowerCase(Locale.ROOT);
    }
}

// Stands in for the obfuscated Smack 3 class DelayInformation (the time a stanza was first sent:
// XEP-0203 <delay/>, also read in the older jabber:x:delay form).
package org.jivesoftware.smackx.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;

public class h implements m {
    private final Date stamp;

    public h(Date stamp) {
        this.stamp = stamp;
    }

    /** The stamp. */
    public Date e() {
        return stamp;
    }

    @Override
    public String getElementName() {
        return "delay";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:delay";
    }

    @Override
    public String toXML() {
        return "<delay xmlns=\"urn:xmpp:delay\" stamp=\"" + q.formatDate(stamp) + "\"/>";
    }

    /** Reads either form at the parser's START_TAG; an unreadable stamp gives a null date. */
    public static h parse(XmlPullParser parser) throws Exception {
        String stamp = parser.getAttributeValue(null, "stamp");
        n.readXml(parser);
        Date date = null;
        if (stamp != null) {
            try {
                date = q.a(stamp);
            } catch (ParseException e) {
                SimpleDateFormat legacy = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss", Locale.US);
                legacy.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    date = legacy.parse(stamp);
                } catch (ParseException ignored) {
                    // no date
                }
            }
        }
        return new h(date);
    }
}

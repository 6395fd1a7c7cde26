// Stands in for the obfuscated Smack 3 class StringUtils (JID parts, XEP-0082 dates, XML escaping).
package org.jivesoftware.smack.f;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class q {

    /** Parses an XEP-0082 date-time, e.g. "2024-05-01T10:00:00.123Z" or "...+02:00". */
    public static Date a(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null", 0);
        }
        try {
            return Date.from(OffsetDateTime.parse(date).toInstant());
        } catch (DateTimeParseException e) {
            throw new ParseException(date, e.getErrorIndex());
        }
    }

    /** Formats a date as XEP-0082 in UTC with milliseconds. */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** The local part: "bob" of "bob@host/res"; "" when there is none. */
    public static String b(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        return at <= 0 || slash >= 0 && slash < at ? "" : jid.substring(0, at);
    }

    /** The resource: "res" of "bob@host/res"; "" when there is none. */
    public static String d(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? "" : jid.substring(slash + 1);
    }

    /** The JID without its resource. */
    public static String e(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    public static String escape(String text) {
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}

/*
 * Static helpers that turn text into dates, integers and booleans, read an element's text content,
 * and skip whole elements. The pull-parser helpers expect the parser on a start tag and leave it
 * on the matching end tag or at document end. The value parsers return null rather than throw,
 * while I/O and pull-parser errors are rethrown unchecked through sneakyThrow.
 */
package com.sysaro.xml;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sysaro.android.core.AppLog;
import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ParserUtils {
    
    /**
     * Matches Z-suffixed timestamps with more than three fractional digits. It captures everything
     * up to the milliseconds, plus the Z, so the extra digits can be dropped; for example
     * ".123456Z" becomes ".123Z".
     */
    private static final Pattern TIMESTAMP_PATTERN = Pattern.compile("^(\\d+-\\d+-\\d+T\\d+:\\d+:\\d+\\.\\d{3})\\d+(Z)$");
    /**
     * Fallback format without fractional seconds, read in UTC. SimpleDateFormat is not
     * thread-safe, which is why parseDate locks on this shared instance.
     */
    private static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    /**
     * Returns null for null text or text that neither attempt can parse.
     */
    public static Date parseDate(String dateText) {
        if (dateText != null) {
            Matcher matcher = TIMESTAMP_PATTERN.matcher(dateText);
            if (matcher.matches()) {
                dateText = matcher.group(1) + matcher.group(2);
            }
            
            // First attempt uses q.a; a ParseException falls through to the fixed format below.
            try {
                return q.a(dateText);
            } catch (ParseException ignored) {
            }
            
            synchronized (TIMESTAMP_FORMAT) {
                try {
                    return TIMESTAMP_FORMAT.parse(dateText);
                } catch (ParseException ignored) {
                }
            }
        }
        return null;
    }
    
    /**
     * Null for anything Integer.valueOf rejects, including null, empty text and values outside the
     * int range.
     */
    public static Integer parseInteger(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
    
    /**
     * Accepts "1" and "0", or true and false in any letter case; anything else, including null,
     * gives null.
     */
    public static Boolean parseBoolean(String s) {
        if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
            return true;
        } else if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
            return false;
        } else {
            return null;
        }
    }
    
    public static String parseText(XmlPullParser xpp) {
        return parseText(xpp, -1);
    }

    /**
     * Joins all text inside the current element, including nested children's text. It counts depth
     * so it stops right after the matching end tag. A maxLength of -1 means no limit.
     */
    public static String parseText(XmlPullParser xpp, int maxLength) {
        boolean length_exceeded = false;
        StringBuilder sb = new StringBuilder();
        for (int depth = 1; depth > 0; ) {
            try {
                switch (xpp.next()) {
                case XmlPullParser.TEXT:
                    if (!length_exceeded) {
                        String text = xpp.getText();
                        // Once a chunk would pass the limit, later text is dropped but reading
                        // continues to the end tag, so the parser is still past the element when
                        // the exception is thrown. For example, with maxLength 10 and 6 characters
                        // kept, a 5-character chunk gives 11 > 10 and sets the flag.
                        if (maxLength != -1 && sb.length() + text.length() > maxLength) {
                            length_exceeded = true;
                        } else {
                            sb.append(text);
                        }
                    }
                    break;
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    depth = 0;
                    break;
                }
            } catch (OutOfMemoryError e) {
                AppLog.log(xpp, new RuntimeException(e));
                length_exceeded = true;
            } catch (IOException | XmlPullParserException e) {
                throw sneakyThrow(e);
            }
        }
        if (length_exceeded) {
            throw sneakyThrow(new ContentTooLargeException());
        } else {
            return sb.toString();
        }
    }
    
    /**
     * Consumes the current element and all its descendants, keeping a stack of open tag names.
     * Each end tag must match the most recent open start tag or an IllegalStateException is
     * thrown.
     */
    public static void skipElement(XmlPullParser xpp) {
        try {
            String elementName;
            LinkedList<String> names = new LinkedList<String>();
            names.add(xpp.getName());
            while (!names.isEmpty()) {
                switch (xpp.next()) {
                case XmlPullParser.START_TAG:
                    names.add(xpp.getName());
                    break;
                case XmlPullParser.END_TAG:
                    elementName = names.removeLast();
                    if (!elementName.equals(xpp.getName())) {
                        throw new IllegalStateException();
                    }
                    break;
                // Truncated input ends the skip instead of looping on END_DOCUMENT.
                case XmlPullParser.END_DOCUMENT:
                    names.clear();
                    break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw sneakyThrow(e);
        }
    }
    
    
    /**
     * Reads the element's whole text; gives null if that text is not an int.
     */
    public static Integer parseInteger(XmlPullParser xpp) {
        return parseInteger(parseText(xpp, -1));
    }
    public static Date parseDate(XmlPullParser xpp) {
        return parseDate(parseText(xpp, -1));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is unchecked and is not checked at runtime, so the original exception
        // propagates unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (E) thrown;
    }
}

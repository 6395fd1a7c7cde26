package com.sysaro.lib.xml;

import android.text.Spannable;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links the XMPP addresses in a text (xmpp: URIs) that Android's Linkify leaves out.
 */
public final class Linkifier {

    private static final Pattern XMPP_URI = Pattern.compile("xmpp:[^\\s/?#]+@[^\\s/?#]+(\\?[^\\s]*)?");

    private Linkifier() {
    }

    public static void apply(Spannable text) {
        Matcher matcher = XMPP_URI.matcher(text);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), URLSpan.class).length == 0) {
                text.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}

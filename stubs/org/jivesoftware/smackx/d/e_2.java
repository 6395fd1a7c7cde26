// Stands in for the library's room avatar payload (pubsub:room:avatar, base64 image data as text).
package org.jivesoftware.smackx.d;

import java.io.StringReader;
import java.security.MessageDigest;
import java.util.Base64;

import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;

public class e_2 extends I {

    /** xml may be null when there is no avatar. */
    public e_2(String elementName, String namespace, String xml) {
        super(elementName, namespace, xml);
    }

    /** The image bytes; null without an avatar or with unreadable data. */
    public byte[] c() {
        String text = u.text(toXML());
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The SHA-1 of the image bytes in hex; null without an avatar. */
    public String d() {
        byte[] data = c();
        if (data == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The avatar's url attribute, or null. */
    public String e() {
        if (toXML() == null) {
            return null;
        }
        try {
            XmlPullParser parser = n.newParser();
            parser.setInput(new StringReader(toXML()));
            parser.nextTag();
            return parser.getAttributeValue(null, "url");
        } catch (Exception e) {
            return null;
        }
    }
}

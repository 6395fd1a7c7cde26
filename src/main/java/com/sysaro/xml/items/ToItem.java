package com.sysaro.xml.items;

import android.support.v4.media.session.MediaSessionCompat;
import android.util.Base64;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * A user's vCard (vcard-temp): full name, nickname and photo, and the other fields as they came.
 * The app stores its avatar's download address as the photo, typed text/plain, and keeps it as
 * the photo hash too.
 */
public class ToItem extends AbstractXmlElement {

    private String fullName;
    private String nickName;
    private String photoType;
    private byte[] photoData;
    private String photoHash;
    /**
     * The fields the app does not edit (EMAIL, ADR, ...), as XML, written back as they came.
     */
    private final List<String> otherFields = new ArrayList<String>();

    @Override
    public String getElementName() {
        return "vCard";
    }

    @Override
    public String getNamespace() {
        return "vcard-temp";
    }

    @Override
    public boolean hasRequiredParts() {
        return true;
    }

    @Override
    public void serializeContent(XmlSerializer serializer) throws IOException {
        MediaSessionCompat.a(serializer, "FN", fullName);
        MediaSessionCompat.a(serializer, "NICKNAME", nickName);
        if (photoData != null) {
            serializer.startTag(null, "PHOTO");
            MediaSessionCompat.a(serializer, "TYPE", photoType);
            MediaSessionCompat.a(serializer, "BINVAL", Base64.encodeToString(photoData, Base64.NO_WRAP));
            serializer.endTag(null, "PHOTO");
        }
        for (String field : otherFields) {
            try {
                XmlPullParser parser = n.newParser();
                parser.setInput(new StringReader(field));
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        serializer.startTag(parser.getNamespace(), parser.getName());
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            serializer.attribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        serializer.text(parser.getText());
                    } else if (event == XmlPullParser.END_TAG) {
                        serializer.endTag(parser.getNamespace(), parser.getName());
                    }
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    public void addOtherField(String xml) {
        otherFields.add(xml);
    }

    /**
     * The nickname, or the full name when there is none.
     */
    public String getName() {
        return nickName != null ? nickName : fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String type, byte[] data) {
        this.photoType = type;
        this.photoData = data;
    }

    /**
     * The avatar's download address: the photo when it is text, else null.
     */
    public String getAvatarUrl() {
        return photoData != null && "text/plain".equals(photoType) ? new String(photoData, StandardCharsets.UTF_8) : null;
    }

    public String getPhotoHash() {
        return photoHash != null ? photoHash : getAvatarUrl();
    }

    public void setPhotoHash(String photoHash) {
        this.photoHash = photoHash;
    }

    public String toXml() {
        return toXML();
    }
}

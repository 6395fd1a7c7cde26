package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

/**
 * An element of the message archive (urn:xmpp:archive) that is tagged with the collection's start
 * time and the JID it was with.
 */
public abstract class ExtensionProvider extends AbstractXmlElement {

    private Date start;
    private String startText;
    private String with;

    @Override
    public String getNamespace() {
        return "urn:xmpp:archive";
    }

    /**
     * Writes the with and start attributes; start as it was read when it was read.
     */
    @Override
    public void serializeContent(XmlSerializer serializer) throws IOException {
        MediaSessionCompat.b(serializer, "with", with);
        if (startText != null) {
            MediaSessionCompat.b(serializer, "start", startText);
        } else {
            MediaSessionCompat.b(serializer, "start", start);
        }
    }

    /**
     * Complete when it says whom it was with.
     */
    @Override
    public boolean hasRequiredParts() {
        return with != null;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    /**
     * The start attribute as the server wrote it, so it can be sent back unchanged.
     */
    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getWith() {
        return with;
    }

    public void setWith(String with) {
        this.with = with;
    }
}

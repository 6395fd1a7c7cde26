package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.XmlSerializable;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

/**
 * One archived message of a chat ("to" or "from"): seconds after the collection's start or its
 * UTC time, and the body.
 */
public abstract class ObjectParser implements XmlSerializable {

    private Integer secs;
    private Date utc;
    private String body;

    abstract String getElementName();

    final void setSecs(Integer secs) {
        this.secs = secs;
    }

    final void setUtc(Date utc) {
        this.utc = utc;
    }

    final void setBody(String body) {
        this.body = body;
    }

    public final Integer getSecs() {
        return secs;
    }

    public final Date getUtc() {
        return utc;
    }

    public final String getBody() {
        return body;
    }

    @Override
    public final void serialize(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, getElementName());
        MediaSessionCompat.b(serializer, "secs", secs);
        MediaSessionCompat.b(serializer, "utc", utc);
        MediaSessionCompat.a(serializer, "body", body);
        serializer.endTag(null, getElementName());
    }

    /**
     * Complete with a body and a time.
     */
    @Override
    public boolean hasRequiredParts() {
        return body != null && (secs != null || utc != null);
    }
}

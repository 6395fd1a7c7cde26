package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.XmlSerializable;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

/**
 * An archived collection named by its JID and start time (changed, removed, next, previous).
 */
public abstract class ArchiveElement implements XmlSerializable {

    private String with;
    private Date start;
    private Integer version;

    abstract String getElementName();

    final void setWith(String with) {
        this.with = with;
    }

    final void setStart(Date start) {
        this.start = start;
    }

    final void setVersion(Integer version) {
        this.version = version;
    }

    public final String getWith() {
        return with;
    }

    public final Date getStart() {
        return start;
    }

    public final Integer getVersion() {
        return version;
    }

    @Override
    public final void serialize(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, getElementName());
        MediaSessionCompat.b(serializer, "with", with);
        MediaSessionCompat.b(serializer, "start", start);
        MediaSessionCompat.b(serializer, "version", version);
        serializer.endTag(null, getElementName());
    }

    /**
     * Complete when it names the collection: its JID and start time.
     */
    @Override
    public boolean hasRequiredParts() {
        return with != null && start != null;
    }
}

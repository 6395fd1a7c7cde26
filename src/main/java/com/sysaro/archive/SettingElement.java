package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.XmlSerializable;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * An archiving preference ("item" or "default"): the otr mode, what is saved, and after how many
 * seconds it expires.
 */
public abstract class SettingElement implements XmlSerializable {

    private String otr;
    private String save;
    private Integer expire;

    abstract String getElementName();

    final void setOtr(String otr) {
        this.otr = otr;
    }

    final void setSave(String save) {
        this.save = save;
    }

    final void setExpire(Integer expire) {
        this.expire = expire;
    }

    public final String getOtr() {
        return otr;
    }

    public final String getSave() {
        return save;
    }

    public final Integer getExpire() {
        return expire;
    }

    /**
     * Complete when it says what is saved.
     */
    public boolean isComplete() {
        return save != null;
    }

    @Override
    public final boolean hasRequiredParts() {
        return isComplete();
    }

    /**
     * Writes the otr, save and expire attributes.
     */
    void serializeContent(XmlSerializer serializer) throws IOException {
        MediaSessionCompat.b(serializer, "otr", otr);
        MediaSessionCompat.b(serializer, "save", save);
        MediaSessionCompat.b(serializer, "expire", expire);
    }

    @Override
    public final void serialize(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, getElementName());
        serializeContent(serializer);
        serializer.endTag(null, getElementName());
    }
}

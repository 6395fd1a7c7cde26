/*
 * Base class for XmlIq results that extend d_2 and are XmlElements. serialize and c each pass this
 * object to a MediaSessionCompat.a overload.
 */
package com.sysaro.xml;

import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;

import org.jivesoftware.smack.c.d_2;
import org.xmlpull.v1.XmlSerializer;

public abstract class XmlIq extends d_2 implements XmlElement {

    @Override
    public final void serialize(XmlSerializer serializer) throws IOException {
        MediaSessionCompat.a(serializer, this);
    }

    @Override
    public final String c() {
        // The cast chooses the single-argument overload that takes XmlSerializable.
        return MediaSessionCompat.a((XmlSerializable) this);
    }
}

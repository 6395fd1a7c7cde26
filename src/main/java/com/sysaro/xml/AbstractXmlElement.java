/*
 * Base class for objects that are both XmlElement and m. serialize and toXML each pass this
 * element to a MediaSessionCompat.a overload, so subclasses supply only the name, namespace,
 * content and hasRequiredParts.
 */
package com.sysaro.xml;

import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;

import org.jivesoftware.smack.c.m;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractXmlElement implements XmlElement, m {

    @Override
    public final void serialize(XmlSerializer serializer) throws IOException {
        MediaSessionCompat.a(serializer, this);
    }
    
    @Override
    public String toXML() {
        return MediaSessionCompat.a(this);
    }
    
}

package com.sysaro.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * isEmpty lets a writer tell an element with no content from one that has some.
 */
public interface XmlSerializable {

    void serialize(XmlSerializer serializer) throws IOException;

    boolean isEmpty();
}

package com.sysaro.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * hasRequiredParts tells whether the element holds what it must to be used.
 */
public interface XmlSerializable {

    void serialize(XmlSerializer serializer) throws IOException;

    boolean hasRequiredParts();
}

/*
 * Element contract: tag name, namespace, and a hook that writes its content.
 */
package com.sysaro.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface XmlElement extends XmlSerializable {

    String getElementName();

    String getNamespace();

    void serializeContent(XmlSerializer serializer) throws IOException;
}

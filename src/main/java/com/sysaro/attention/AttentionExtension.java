/*
 * Describes an empty attention element in the urn:xmpp:attention:0 namespace that writes no
 * content and always reports its required parts as present.
 */
package com.sysaro.attention;

import com.sysaro.xml.AbstractXmlElement;

import org.xmlpull.v1.XmlSerializer;

public final class AttentionExtension extends AbstractXmlElement {
	@Override
	public final boolean hasRequiredParts() {
		return true;
	}

	@Override
	public final String getElementName() {
		return "attention";
	}

	@Override
	public final String getNamespace() {
		return "urn:xmpp:attention:0";
	}

	@Override
	public final void serializeContent(final XmlSerializer serializer) {}
}

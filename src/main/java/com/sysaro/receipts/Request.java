/*
 * Represents an empty request element in the urn:xmpp:receipts namespace; it has no fields, so it
 * writes no content and always reports its required parts.
 */
package com.sysaro.receipts;

import com.sysaro.xml.AbstractXmlElement;

import org.xmlpull.v1.XmlSerializer;

public final class Request extends AbstractXmlElement {
	@Override
	public final String getElementName() {
		return "request";
	}

	@Override
	public final String getNamespace() {
		return "urn:xmpp:receipts";
	}

	@Override
	public final void serializeContent(final XmlSerializer p) {}

	@Override
	public final boolean hasRequiredParts() {
		return true;
	}
}

/*
 * Holds the id of a received element in the urn:xmpp:receipts namespace; ReceivedProvider creates
 * it from a parsed element, and getId exposes the id to readers.
 */
package com.sysaro.receipts;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class Received extends AbstractXmlElement {
	private final String id;

	public Received(String id) {
		this.id = id;
	}

	public final String getId() {
		return id;
	}

	@Override
	public final String getElementName() {
		return "received";
	}

	@Override
	public final String getNamespace() {
		return "urn:xmpp:receipts";
	}

	@Override
	public final void serializeContent(final XmlSerializer p) throws IOException {
		MediaSessionCompat.b(p, "id", id);
	}

	/**
	 * A Received made from an element that has no id attribute holds null and reports false here.
	 */
	@Override
	public final boolean hasRequiredParts() {
		return id != null;
	}

}

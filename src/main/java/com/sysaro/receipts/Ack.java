/*
 * Represents an ack element in the urn:xmpp:receipts namespace that carries one id, which is
 * passed under the name "id" to a helper when the content is serialized.
 */
package com.sysaro.receipts;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class Ack extends AbstractXmlElement {
	private final String id;

	public Ack(String id) {
		this.id = id;
	}

	@Override
	public final String getElementName() {
		return "ack";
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
	 * An Ack built with a null id reports false here.
	 */
	@Override
	public final boolean hasRequiredParts() {
		return id != null;
	}

}

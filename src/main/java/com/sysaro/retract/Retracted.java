/*
 * Holds the id of a retracted element in the urn:xmpp:recall namespace, which Retract also uses,
 * but carries only an id; RetractedProvider creates it from parsed input.
 */
package com.sysaro.retract;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class Retracted extends AbstractXmlElement {
	private final String id;

	public Retracted(String id) {

		this.id = id;
	}

	public final String getId() {
		return id;
	}

	@Override
	public final String getElementName() {
		return "retracted";
	}

	@Override
	public final String getNamespace() {
		return "urn:xmpp:recall";
	}

	@Override
	public final void serializeContent(final XmlSerializer p) throws IOException {
		MediaSessionCompat.b(p, "id", id);
	}

	/**
	 * Reports false when built with a null id, such as from an element that lacks the id
	 * attribute.
	 */
	@Override
	public final boolean hasRequiredParts() {
		return id != null;
	}

}

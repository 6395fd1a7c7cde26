/*
 * Represents a retract element in the urn:xmpp:recall namespace that carries a message id and an
 * integer timer; RetractProvider builds it from parsed attributes, and the two getters read the
 * values back.
 */
package com.sysaro.retract;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class Retract extends AbstractXmlElement {
	private final String id;
	private final int timer;

	public Retract(String id, int timer) {

		this.id = id;
		this.timer = timer;
	}

	public final String getId() {
		return id;
	}

	public final int getTimer() {
		return timer;
	}

	@Override
	public final String getElementName() {
		return "retract";
	}

	@Override
	public final String getNamespace() {
		return "urn:xmpp:recall";
	}

	@Override
	public final void serializeContent(final XmlSerializer p) throws IOException {
		MediaSessionCompat.b(p, "id", id);
		MediaSessionCompat.b(p, "timer", timer);
	}

	/**
	 * Only the id is checked, because timer is a primitive int set by the constructor and cannot
	 * be null.
	 */
	@Override
	public final boolean hasRequiredParts() {
		return id != null;
	}
}

/*
 * Builds the "auto" request in the urn:xmpp:archive namespace, which carries one save flag set by
 * setSave. serializeContent passes that flag to MediaSessionCompat.a under the name "save".
 */
package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.XmlIq;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class AutoArchive extends XmlIq {
	/**
	 * Starts false, so a request whose flag was never set sends save as false.
	 */
	private boolean save = false;

	@Override
	public void serializeContent(XmlSerializer serializer) throws IOException {
		MediaSessionCompat.a(serializer, "save", Boolean.valueOf(save));
	}

	@Override
	public boolean hasRequiredParts() {
		return true;
	}

	@Override
	public String getElementName() {
		return "auto";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:archive";
	}

	public void setSave(boolean save) {
		this.save = save;
	}
}

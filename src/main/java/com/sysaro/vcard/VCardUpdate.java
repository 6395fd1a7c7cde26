/*
 * Holds the optional photo hash, name and photo URL of an x element in vcard-temp:x:update;
 * VCardUpdateProvider fills it through the setters, and serializeContent passes each non-null
 * value under its child name photo, name or photo_url.
 */
package com.sysaro.vcard;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Sometimes clients want to know that somebody’s VCard has changed (eg the photo),
 * this extension allows them to do that.
 */
public final class VCardUpdate extends AbstractXmlElement {
	private String photoHash = null;
	private String photoHash2 = null;
	private String photoUrl = null;

	/**
	 * Returns true for any non-null hash, including the empty string, which isPhotoEmpty tells
	 * apart.
	 */
	public final boolean hasPhoto() {
		return photoHash != null;
	}

	/**
	 * Calling equals on the literal keeps this false, rather than throwing NullPointerException,
	 * when no hash is set.
	 */
	public final boolean isPhotoEmpty() {
		return "".equals(photoHash);
	}

	public final String getPhotoHash() {
		return photoHash;
	}

	/**
	 * Reads photoHash2, which setName writes and which is written out as the name child.
	 */
	public final String getName() {
		return photoHash2;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final void setPhotoHash(final String photoHash) {
		this.photoHash = photoHash;
	}

	public final void setName(final String name) {
		this.photoHash2 = name;
	}

	public final void setPhotoUrl(final String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public final boolean hasRequiredParts() {
		return true;
	}

	@Override
	public final String getElementName() {
		return "x";
	}

	@Override
	public final String getNamespace() {
		return "vcard-temp:x:update";
	}

	@Override
	public final void serializeContent(final XmlSerializer serializer) throws IOException {
		if (photoHash != null) {
			MediaSessionCompat.a(serializer, "photo", photoHash);
		}

		if (photoHash2 != null) {
			MediaSessionCompat.a(serializer, "name", photoHash2);
		}

		if (photoUrl != null) {
			MediaSessionCompat.a(serializer, "photo_url", photoUrl);
		}
	}
}

/*
 * Models the "default" archiving setting, which adds an unset flag to the fields of
 * SettingElement.
 */
package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class DefaultSetting extends SettingElement {
	private boolean unset = false;

	@Override
	public boolean isComplete() {
		// Complete only when both otr and save are present, on top of the superclass rules.
		return super.isComplete() && getOtr() != null && getSave() != null;
	}

	@Override
	protected String getElementName() {
		return "default";
	}

	@Override
	final void serializeContent(XmlSerializer serializer) throws IOException {
		// The flag is written only when true, and before the superclass content.
		if (unset) {
			MediaSessionCompat.a(serializer, "unset", Boolean.valueOf(unset));
		}
		super.serializeContent(serializer);
	}

	public boolean isUnset() {
		return unset;
	}

	public void setUnset(boolean unset) {
		this.unset = unset;
	}
}

/*
 * Models one per-contact "item" setting: a jid and an optional exactmatch flag on top of the
 * SettingElement fields.
 */
package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ItemSetting extends SettingElement {
	private Boolean exactMatch;
	private String jid;

	@Override
	public boolean isComplete() {
		// A non-null jid is required on top of the superclass rules.
		return super.isComplete() && jid != null;
	}

	@Override
	final String getElementName() {
		return "item";
	}

	@Override
	protected void serializeContent(XmlSerializer writer) throws IOException {
		if (exactMatch != null) {
			MediaSessionCompat.a(writer, "exactmatch", exactMatch);
		}
		// jid is passed on even when it is null; isComplete is what reports a missing jid.
		MediaSessionCompat.b(writer, "jid", jid);
		super.serializeContent(writer);
	}

	public Boolean getExactMatch() {
		return exactMatch;
	}

	public void setExactMatch(Boolean exactMatch) {
		this.exactMatch = exactMatch;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}
}

/*
 * Models the "modified" query in the urn:xmpp:archive namespace: an optional start date plus the
 * changed and removed entries and RSM set that ModifiedProvider adds. serializeContent writes
 * start only when it is set, then each entry in insertion order, then the set.
 */
package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.XmlIq;
import com.sysaro.rsm.RsmSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public final class Modified extends XmlIq {

	private Date start;

	/**
	 * ChangedItem and RemovedItem entries share this one list, so their relative order is kept;
	 * getEntries exposes it read-only.
	 */
	private final Collection<ArchiveElement> entries = new ArrayList<ArchiveElement>();
	private RsmSet set;

	@Override
	public void serializeContent(XmlSerializer serializer) throws IOException {
		if (start != null) {
			MediaSessionCompat.b(serializer, "start", start);
		}
		for (ArchiveElement entry : entries) {
			entry.serialize(serializer);
		}
		if (set != null) {
			set.serialize(serializer);
		}
	}

	@Override
	public boolean hasRequiredParts() {
		return true;
	}

	@Override
	public String getElementName() {
		return "modified";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:archive";
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public RsmSet getSet() {
		return set;
	}

	public void setSet(RsmSet set) {
		this.set = set;
	}

	public Collection<ArchiveElement> getEntries() {
		return Collections.unmodifiableCollection(entries);
	}

	public void addEntry(ArchiveElement entry) {
		entries.add(entry);
	}
}

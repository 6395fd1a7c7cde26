/*
 * Models the "list" query and its reply in the urn:xmpp:archive namespace. It holds an optional
 * start, end and with filter plus an exactmatch flag, and in replies the chats and RSM set that
 * ListProvider fills in. serializeContent emits only the filters that are set, then each chat,
 * then the set.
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

public final class ListQuery extends XmlIq {
	private Date start;
	private Date end;
	private String with;
	/**
	 * False by default and serialized only when true, so false and absent look the same on output.
	 */
	private boolean exactMatch = false;

	private final Collection<Chat> chats = new ArrayList<Chat>();
	private RsmSet set;

	@Override
	public void serializeContent(XmlSerializer serializer) throws IOException {
		if (start != null) {
			MediaSessionCompat.b(serializer, "start", start);
		}
		if (end != null) {
			MediaSessionCompat.b(serializer, "end", end);
		}
		if (with != null) {
			MediaSessionCompat.b(serializer, "with", with);
		}
		if (exactMatch) {
			MediaSessionCompat.a(serializer, "exactmatch", Boolean.valueOf(exactMatch));
		}

		// Chats go out in the order addChat received them.
		for (Chat chat : chats) {
			chat.serialize(serializer);
		}
		if (set != null) {
			set.serialize(serializer);
		}
	}

	@Override
	public boolean hasRequiredParts() {
		// Always true: every filter is optional, so a list query with no filters is still valid.
		return true;
	}

	@Override
	public String getElementName() {
		return "list";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:archive";
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public void setWith(String with) {
		this.with = with;
	}

	public RsmSet getSet() {
		return set;
	}

	public void setSet(RsmSet set) {
		this.set = set;
	}

	public Collection<Chat> getChats() {
		return Collections.unmodifiableCollection(chats);
	}

	public void addChat(Chat chat) {
		chats.add(chat);
	}

}

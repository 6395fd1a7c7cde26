/*
 * Models one archived conversation, the "chat" element: ChatProvider fills it from parsed
 * attributes and children, and serializeContent writes it back out. After the superclass content
 * it emits subject, thread and version only when they are non-null, then the next and previous
 * links, then each entry in the order it was added, and finally the result-set page. The start and
 * with values live in the superclass.
 */
package com.sysaro.archive;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.rsm.RsmSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlSerializer;

public final class Chat extends ExtensionProvider implements Archived {
	private String subject;
	private String thread;
	private Integer version;

	private NextItem next;
	private PreviousItem previous;

	/**
	 * Kept in arrival order; getEntries exposes it read-only, so addEntry is the only way to
	 * change it.
	 */
	private final Collection<ObjectParser> entries = new ArrayList<ObjectParser>();
	/**
	 * Result-set page info; ChatProvider sets it only when the parsed set passes hasRequiredParts.
	 */
	private RsmSet set;

	@Override
	public void serializeContent(XmlSerializer serializer) throws IOException {
		super.serializeContent(serializer);
		if (subject != null) {
			MediaSessionCompat.b(serializer, "subject", subject);
		}
		if (thread != null) {
			MediaSessionCompat.b(serializer, "thread", thread);
		}
		if (version != null) {
			MediaSessionCompat.b(serializer, "version", version);
		}
		if (next != null) {
			next.serialize(serializer);
		}
		if (previous != null) {
			previous.serialize(serializer);
		}
		// Entries go out in insertion order, so a chat parsed by ChatProvider writes its to and
		// from children in the order they were read.
		for (ObjectParser entry : entries) {
			entry.serialize(serializer);
		}
		if (set != null) {
			set.serialize(serializer);
		}
	}

	@Override
	public boolean hasRequiredParts() {
		// A chat is complete only with a start date, on top of the superclass's checks; the
		// subject is optional. ChatProvider and ListProvider drop incomplete ones.
		return super.hasRequiredParts() && getStart() != null;
	}

	@Override
	public String getElementName() {
		return "chat";
	}

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public void setNext(NextItem next) {
		this.next = next;
	}

	public void setPrevious(PreviousItem previous) {
		this.previous = previous;
	}

	public void addEntry(ObjectParser entry) {
		entries.add(entry);
	}

	public Collection<ObjectParser> getEntries() {
		return Collections.unmodifiableCollection(entries);
	}

	public RsmSet getSet() {
		return set;
	}

	public void setSet(RsmSet set) {
		this.set = set;
	}
}

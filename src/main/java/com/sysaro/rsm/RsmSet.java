package com.sysaro.rsm;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.AbstractXmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Result set management element; every field is optional and null means unset.
 */
public final class RsmSet extends AbstractXmlElement {
	private String after;
	private String before;

	private Integer count;

	private String first;
	private Integer firstIndex;

	private Integer index;

	private String last;

	private Integer max;

	@Override
	public final boolean hasRequiredParts() {
		return true;
	}

	@Override
	public final String getElementName() {
		return "set";
	}

	@Override
	public final String getNamespace() {
		return "http://jabber.org/protocol/rsm";
	}

	/**
	 * @param after
	 *            The after be used to navigate forward from the entity from which paging is being requested.
	 */
	public final void setAfter(final String after) {
		this.after = after;
	}

	/**
	 * @param before
	 *            The before be used to navigate backward from the entity from which paging is being requested.
	 */
	public final void setBefore(final String before) {
		this.before = before;
	}

	/**
	 * @param count
	 *            The query return entity count.
	 */
	public final void setCount(final Integer count) {
		this.count = count;
	}

	public final String getFirst() {
		return first;
	}

	/**
	 * @param first
	 *            The first be used to navigate backward from the entity from which paging is being requested.
	 */
	public final void setFirst(final String first) {
		this.first = first;
	}

	/**
	 * @param firstIndex
	 *            This is the index value of the first item in the entire result set that is being returned.
	 */
	public final void setFirstIndex(final Integer firstIndex) {
		this.firstIndex = firstIndex;
	}

	/**
	 * @param index
	 *            This request goes to a specific 0-based index of the result set.
	 */
	public final void setIndex(final Integer index) {
		this.index = index;
	}

	public final String getLast() {
		return last;
	}

	/**
	 * @param last
	 *            The last be used to navigate forward from the entity from which paging is being requested.
	 */
	public final void setLast(final String last) {
		this.last = last;
	}

	/**
	 * @param max
	 *            Indicates the maximum number of items to return from the result set.
	 */
	public final void setMax(final Integer max) {
		this.max = max;
	}

	@Override
	public final void serializeContent(final XmlSerializer serializer) throws IOException {
		// Children are written only when set, in the fixed order after, before, count, first,
		// index, last, max.
		if (after != null) {
			MediaSessionCompat.a(serializer, "after", after);
		}

		if (before != null) {
			MediaSessionCompat.a(serializer, "before", before);
		}

		if (count != null) {
			MediaSessionCompat.a(serializer, "count", count);
		}

		if (first != null) {
			// The first child is written by hand because it carries an optional index attribute;
			// the attribute is set before text() because XmlSerializer accepts attributes only
			// straight after startTag.
			serializer.startTag(null, "first");
			if (firstIndex != null) {
				MediaSessionCompat.b(serializer, "index", firstIndex);
			}
			serializer.text(first);
			serializer.endTag(null, "first");
		}

		if (index != null) {
			MediaSessionCompat.a(serializer, "index", index);
		}

		if (last != null) {
			MediaSessionCompat.a(serializer, "last", last);
		}

		if (max != null) {
			MediaSessionCompat.a(serializer, "max", max);
		}

	}

	/**
	 * Tests whether the count matches: true when no last item is set, or when the count minus the
	 * index of the first item equals the given number of loaded items.
	 * 
	 * @param loadedMessages
	 *            count of messages in this page
	 * @return true if the provider has loaded ALL messages. False if unsure
	 */
	public final boolean matchesCount(int loadedMessages) {
		// With last set, count 50, firstIndex 30 and 20 loaded items this returns true; a null
		// count or firstIndex returns false.
		return last == null || (firstIndex != null && count != null && count - firstIndex == loadedMessages);

	}

	public final boolean isFirstPage() {
		// A page counts as first when no first item was returned or its index is 0; a set first
		// with a null firstIndex gives false.
		return first == null || (firstIndex != null && firstIndex == 0);
	}
}

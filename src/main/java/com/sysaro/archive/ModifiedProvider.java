/*
 * Parses a "modified" element into a Modified. onStartElement reads the start date, and
 * onChildElement turns "changed" and "removed" children into entries through their singleton
 * providers and keeps an RSM set. Entries and sets that fail hasRequiredParts are dropped.
 */
package com.sysaro.archive;

import com.sysaro.xml.IqProvider;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;
import com.sysaro.rsm.RsmSet;

import org.xmlpull.v1.XmlPullParser;

public class ModifiedProvider extends IqProvider {

	@Override
	protected XmlSerializable onStartElement(XmlPullParser parser, XmlSerializable packet) {
		Modified modified = (Modified) packet;
		modified.setStart(ParserUtils.parseDate(parser.getAttributeValue(null, "start")));
		return (Modified) super.onStartElement(parser, modified);
	}

	@Override
	protected boolean onChildElement(XmlPullParser parser, XmlSerializable packet) {
		Modified modified = (Modified) packet;
		// Superclass handling comes first; only children it declines are matched by name below.
		if (super.onChildElement(parser, modified)) {
			return true;
		}

		String name = parser.getName();
		if ("changed".equals(name)) {
			ChangedItem changed = (ChangedItem) ChangedProvider.getInstance().parse(parser);
			if (changed.hasRequiredParts()) {
				modified.addEntry(changed);
			}
		} else if ("removed".equals(name)) {
			RemovedItem removed = (RemovedItem) RemovedProvider.getInstance().parse(parser);
			if (removed.hasRequiredParts()) {
				modified.addEntry(removed);
			}
		} else if ("set".equals(name) && "http://jabber.org/protocol/rsm".equals(parser.getNamespace())) {
			org.jivesoftware.smack.c.m any =
					org.jivesoftware.smack.f.n.a("set", "http://jabber.org/protocol/rsm",
							parser);
			if (any instanceof RsmSet && ((RsmSet) any).hasRequiredParts()) {
				modified.setSet((RsmSet) any);
			}
		} else {
			// Returning false tells the caller that this child was not handled here.
			return false;
		}

		return true;
	}

	@Override
	protected XmlSerializable createInstance(XmlPullParser parser) {
		return new Modified();
	}

}

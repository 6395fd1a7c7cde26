/*
 * Parses a "list" element into a ListQuery. onStartElement reads the start and end dates, with and
 * exactmatch, and onChildElement collects chat children and an RSM set. Chats or sets that fail
 * hasRequiredParts are dropped.
 */
package com.sysaro.archive;

import com.sysaro.xml.IqProvider;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;
import com.sysaro.rsm.RsmSet;

import org.xmlpull.v1.XmlPullParser;

public class ListProvider extends IqProvider {
	@Override
	protected XmlSerializable onStartElement(XmlPullParser parser, XmlSerializable packet) {
		ListQuery list = (ListQuery) packet;
		list.setStart(ParserUtils.parseDate(parser.getAttributeValue(null, "start")));
		list.setEnd(ParserUtils.parseDate(parser.getAttributeValue(null, "end")));
		list.setWith(parser.getAttributeValue(null, "with"));
		// Only an exactmatch that parses to true sets the flag; a null or false result both give
		// false.
		list.setExactMatch(Boolean.TRUE.equals(ParserUtils.parseBoolean(parser.getAttributeValue(null, "exactmatch"))));
		return (ListQuery) super.onStartElement(parser, list);
	}

	@Override
	protected boolean onChildElement(XmlPullParser parser, XmlSerializable packet) {
		ListQuery list = (ListQuery) packet;
		if (super.onChildElement(parser, list)) {
			return true;
		}

		String name = parser.getName();
		if ("chat".equals(name)) {
			// Each chat is handed to the ChatProvider singleton, so its attributes and children
			// follow that provider's rules.
			Chat chat = (Chat) ChatProvider.getInstance().parse(parser);
			if (chat.hasRequiredParts()) {
				list.addChat(chat);
			}
		} else if ("set".equals(name) && "http://jabber.org/protocol/rsm".equals(parser.getNamespace())) {
			org.jivesoftware.smack.c.m any =
					org.jivesoftware.smack.f.n.a("set", "http://jabber.org/protocol/rsm",
							parser);
			if (any instanceof RsmSet && ((RsmSet) any).hasRequiredParts()) {
				list.setSet((RsmSet) any);
			}
		} else {
			// Any other child is reported as unhandled by returning false.
			return false;
		}

		return true;
	}

	@Override
	protected XmlSerializable createInstance(XmlPullParser parser) {
		return new ListQuery();
	}
}

/*
 * Parses a "chat" element into a Chat. onStartElement copies the start, with, subject, thread and
 * version attributes, and onChildElement sends each child to the matching singleton provider.
 * Children that fail hasRequiredParts are dropped without error, and children it does not
 * recognise are reported back by returning false. The a method returns parse(parser) cast to Chat.
 */
package com.sysaro.archive;

import com.sysaro.xml.IqProvider;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;
import com.sysaro.rsm.RsmSet;

import org.xmlpull.v1.XmlPullParser;

public class ChatProvider extends IqProvider implements org.jivesoftware.smack.d.c_2 {
	private static final ChatProvider INSTANCE = new ChatProvider();

	@Override
	protected XmlSerializable onStartElement(XmlPullParser parser, XmlSerializable packet) {
		Chat chat = (Chat) packet;
		// Both the raw start string and its parsed Date are stored.
		chat.setStartText(parser.getAttributeValue(null, "start"));
		chat.setStart(ParserUtils.parseDate(parser.getAttributeValue(null, "start")));
		chat.setWith(parser.getAttributeValue(null, "with"));
		chat.setSubject(parser.getAttributeValue(null, "subject"));
		chat.setThread(parser.getAttributeValue(null, "thread"));
		chat.setVersion(ParserUtils.parseInteger(parser.getAttributeValue(null, "version")));
		return (Chat) super.onStartElement(parser, chat);
	}

	@Override
	protected boolean onChildElement(XmlPullParser parser, XmlSerializable packet) {
		Chat chat = (Chat) packet;
		// The superclass gets the first chance at each child; only children it declines reach the
		// name checks below.
		if (super.onChildElement(parser, chat)) {
			return true;
		}

		String name = parser.getName();
		if ("to".equals(name)) {
			ToItem to = (ToItem) ToProvider.getInstance().parse(parser);
			if (to.hasRequiredParts()) {
				chat.addEntry(to);
			}
		} else if ("from".equals(name)) {
			FromItem from = (FromItem) FromProvider.getInstance().parse(parser);
			if (from.hasRequiredParts()) {
				chat.addEntry(from);
			}
		} else if ("next".equals(name)) {
			NextItem next = (NextItem) NextProvider.getInstance().parse(parser);
			if (next.hasRequiredParts()) {
				chat.setNext(next);
			}
		} else if ("previous".equals(name)) {
			PreviousItem previous = (PreviousItem) PreviousProvider.getInstance().parse(parser);
			if (previous.hasRequiredParts()) {
				chat.setPrevious(previous);
			}
		} else if ("set".equals(name) && "http://jabber.org/protocol/rsm".equals(parser.getNamespace())) {
			org.jivesoftware.smack.c.m any = org.jivesoftware.smack.f.n.a("set", "http://jabber.org/protocol/rsm",
					parser);
			// The instanceof check also rejects a null or non-RsmSet result, and in that case the
			// chat keeps whatever set it already had.
			if (any instanceof RsmSet && ((RsmSet) any).hasRequiredParts()) {
				chat.setSet((RsmSet) any);
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public org.jivesoftware.smack.c.m a(XmlPullParser parser) {
		return (Chat) parse(parser);
	}

	@Override
	protected XmlSerializable createInstance(XmlPullParser parser) {
		return new Chat();
	}

	public static ChatProvider getInstance() {
		return INSTANCE;
	}
}

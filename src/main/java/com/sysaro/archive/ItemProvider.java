/*
 * Singleton provider that builds an ItemSetting on each parse. It reads the exactmatch and jid
 * attributes, then passes the item on to the shared setting-attribute parsing.
 */
package com.sysaro.archive;

import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public final class ItemProvider extends SettingProvider {
	private static final ItemProvider INSTANCE = new ItemProvider();

	@Override
	protected SettingElement parseAttributes(XmlPullParser parser, SettingElement packet) {
		ItemSetting item = (ItemSetting) packet;
		// exactmatch stays null when parseBoolean yields null, and ItemSetting then leaves it out
		// on output.
		item.setExactMatch(ParserUtils.parseBoolean(parser.getAttributeValue(null, "exactmatch")));
		item.setJid(parser.getAttributeValue(null, "jid"));
		return (ItemSetting) super.parseAttributes(parser, item);
	}

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new ItemSetting();
	}

	private ItemProvider() {
	}

	public static ItemProvider getInstance() {
		return INSTANCE;
	}
}

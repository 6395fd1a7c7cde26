package com.sysaro.archive;

import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared singleton that builds an empty ToItem for each "to" element.
 */
public final class ToProvider extends XmlElement {
	private static final ToProvider INSTANCE = new ToProvider();

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new ToItem();
	}

	private ToProvider() {
	}

	public static ToProvider getInstance() {
		return INSTANCE;
	}
}

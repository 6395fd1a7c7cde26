package com.sysaro.archive;

import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared singleton that builds a PreviousItem for each "previous" element.
 */
public final class PreviousProvider extends ElementProvider {
	private static final PreviousProvider INSTANCE = new PreviousProvider();

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new PreviousItem();
	}

	private PreviousProvider() {
	}

	public static PreviousProvider getInstance() {
		return INSTANCE;
	}
}

package com.sysaro.archive;

import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared singleton that builds a NextItem for each "next" element.
 */
public final class NextProvider extends ElementProvider {
	private static final NextProvider INSTANCE = new NextProvider();

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new NextItem();
	}

	private NextProvider() {
	}

	public static NextProvider getInstance() {
		return INSTANCE;
	}
}

/*
 * Singleton provider that makes a new FromItem on each parse; ChatProvider calls it for "from"
 * children and keeps the result only when it is complete.
 */
package com.sysaro.archive;

import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public final class FromProvider extends XmlElement {
	private static final FromProvider INSTANCE = new FromProvider();

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new FromItem();
	}

	private FromProvider() {
	}

	public static FromProvider getInstance() {
		return INSTANCE;
	}
}

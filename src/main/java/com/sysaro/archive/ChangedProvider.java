/*
 * Singleton provider that makes a new ChangedItem on each parse without reading the parser itself;
 * ModifiedProvider calls it for "changed" children.
 */
package com.sysaro.archive;

import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public final class ChangedProvider extends ElementProvider {
	private static final ChangedProvider INSTANCE = new ChangedProvider();

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new ChangedItem();
	}

	private ChangedProvider() {
	}

	public static ChangedProvider getInstance() {
		return INSTANCE;
	}
}

package com.sysaro.archive;

import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared singleton that builds a RemovedItem for each "removed" element.
 */
public final class RemovedProvider extends ElementProvider {
	private static final RemovedProvider INSTANCE = new RemovedProvider();

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new RemovedItem();
	}

	private RemovedProvider() {
	}

	public static RemovedProvider getInstance() {
		return INSTANCE;
	}
}

/*
 * Creates a Retract from the id and timer attributes; Integer.parseInt throws
 * NumberFormatException when timer is absent or is not a decimal integer.
 */
package com.sysaro.retract;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class RetractProvider extends ExtensionProvider {

	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new Retract(
				p.getAttributeValue(null, "id"),
				Integer.parseInt(p.getAttributeValue(null, "timer")));
	}

}

/*
 * Creates a Retracted from the element's unnamespaced id attribute; a missing attribute yields a
 * null id.
 */
package com.sysaro.retract;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class RetractedProvider extends ExtensionProvider {

	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new Retracted(p.getAttributeValue(null, "id"));
	}

}

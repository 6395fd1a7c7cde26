/*
 * Creates a Received from the element's unnamespaced id attribute; the id is null when that
 * attribute is absent.
 */
package com.sysaro.receipts;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class ReceivedProvider extends ExtensionProvider {

	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new Received(p.getAttributeValue(null, "id"));
	}

}

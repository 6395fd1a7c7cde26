/*
 * Creates a fresh Request for each parsed element without reading any attributes from the parser.
 */
package com.sysaro.receipts;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class RequestProvider extends ExtensionProvider {

	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new Request();
	}

}

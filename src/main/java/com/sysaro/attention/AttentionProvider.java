/*
 * Builds an AttentionExtension for a parsed element without reading anything from the parser,
 * because the element carries no data.
 */
package com.sysaro.attention;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class AttentionProvider extends ExtensionProvider {
	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new AttentionExtension();
	}
}

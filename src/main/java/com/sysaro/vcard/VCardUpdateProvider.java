/*
 * Fills a VCardUpdate from the text of its photo, name and photo_url children, after the base
 * class gets the first chance at each child.
 */
package com.sysaro.vcard;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class VCardUpdateProvider extends ExtensionProvider {

	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new VCardUpdate();
	}

	@Override
	protected final boolean onChildElement(final XmlPullParser p, XmlSerializable w) {
		final VCardUpdate element = (VCardUpdate) w;
		// Children that the base class handles are left to it, and unknown names return false; a
		// repeated child overwrites the earlier value through its setter.
		if (!super.onChildElement(p, element)) {
			final String nodeName = p.getName();
			if ("photo".equals(nodeName)) {
				element.setPhotoHash(ParserUtils.parseText(p));
			} else if ("name".equals(nodeName)) {
				element.setName(ParserUtils.parseText(p));
			} else if ("photo_url".equals(nodeName)) {
				element.setPhotoUrl(ParserUtils.parseText(p));
			} else {
				return false;
			}
		}
		return true;
	}
}

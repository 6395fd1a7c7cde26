/*
 * Fills an RsmSet from the children of a result set management element: createInstance supplies an
 * empty RsmSet, and onChildElement sets the field that matches the child's name from its text or
 * integer content.
 */
package com.sysaro.rsm;

import com.sysaro.xml.ExtensionProvider;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public class RsmSetProvider extends ExtensionProvider {

	@Override
	protected final boolean onChildElement(final XmlPullParser p, XmlSerializable w) {
		final RsmSet element = (RsmSet) w;
		// The base class's handling is tried first, and the names below are checked only when it
		// returns false; the method returns true whenever either side handles the child, and false
		// for any other name.
		if (!super.onChildElement(p, element)) {
			if ("after".equals(p.getName()))
				element.setAfter(ParserUtils.parseText(p));
			else if ("after".equals(p.getName()))
				element.setAfter(ParserUtils.parseText(p));
			else if ("before".equals(p.getName()))
				element.setBefore(ParserUtils.parseText(p));
			else if ("count".equals(p.getName()))
				element.setCount(ParserUtils.parseInteger(p));
			else if ("first".equals(p.getName())) {
				// The index attribute is read first, while the parser is on the first start tag,
				// because XmlPullParser exposes attributes only at a start tag.
				element.setFirstIndex(ParserUtils.parseInteger(p.getAttributeValue(null, "index")));
				element.setFirst(ParserUtils.parseText(p));
			} else if ("index".equals(p.getName()))
				element.setIndex(ParserUtils.parseInteger(p));
			else if ("last".equals(p.getName()))
				element.setLast(ParserUtils.parseText(p));
			else if ("max".equals(p.getName()))
				element.setMax(ParserUtils.parseInteger(p));
			else return false;
		}
		return true;
	}

	@Override
	protected final XmlSerializable createInstance(XmlPullParser p) {
		return new RsmSet();
	}
}

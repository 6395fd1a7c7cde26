package com.sysaro.archive;

import com.sysaro.xml.ElementParser;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an archived collection reference (ArchiveElement): with, start and version.
 */
public abstract class ElementProvider extends ElementParser<XmlSerializable> {

    protected abstract XmlSerializable createPacket(XmlPullParser parser);

    /**
     * Reads the element at the parser's START_TAG.
     */
    public final XmlSerializable parse(XmlPullParser parser) {
        return parseElement(parser, createPacket(parser));
    }

    @Override
    protected XmlSerializable onStartElement(XmlPullParser parser, XmlSerializable packet) {
        ArchiveElement element = (ArchiveElement) packet;
        element.setWith(parser.getAttributeValue(null, "with"));
        element.setStart(ParserUtils.parseDate(parser.getAttributeValue(null, "start")));
        element.setVersion(ParserUtils.parseInteger(parser.getAttributeValue(null, "version")));
        return element;
    }
}

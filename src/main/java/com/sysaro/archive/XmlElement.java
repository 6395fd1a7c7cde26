package com.sysaro.archive;

import com.sysaro.xml.ElementParser;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an archived message ("to" or "from", an ObjectParser): secs, utc and body.
 */
public abstract class XmlElement extends ElementParser<XmlSerializable> {

    protected abstract XmlSerializable createPacket(XmlPullParser parser);

    /**
     * Reads the element at the parser's START_TAG.
     */
    public final XmlSerializable parse(XmlPullParser parser) {
        return parseElement(parser, createPacket(parser));
    }

    @Override
    protected XmlSerializable onStartElement(XmlPullParser parser, XmlSerializable packet) {
        ObjectParser message = (ObjectParser) packet;
        message.setSecs(ParserUtils.parseInteger(parser.getAttributeValue(null, "secs")));
        message.setUtc(ParserUtils.parseDate(parser.getAttributeValue(null, "utc")));
        return message;
    }

    @Override
    protected boolean onChildElement(XmlPullParser parser, XmlSerializable packet) {
        if ("body".equals(parser.getName())) {
            ((ObjectParser) packet).setBody(ParserUtils.parseText(parser));
            return true;
        }
        return false;
    }
}

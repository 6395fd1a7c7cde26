package com.sysaro.archive;

import com.sysaro.xml.ElementParser;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an archiving preference (SettingElement): otr, save and expire.
 */
public abstract class SettingProvider extends ElementParser<XmlSerializable> {

    protected abstract XmlSerializable createPacket(XmlPullParser parser);

    /**
     * Reads the element at the parser's START_TAG.
     */
    public final XmlSerializable parse(XmlPullParser parser) {
        return parseElement(parser, createPacket(parser));
    }

    @Override
    protected final XmlSerializable onStartElement(XmlPullParser parser, XmlSerializable packet) {
        return parseAttributes(parser, (SettingElement) packet);
    }

    protected SettingElement parseAttributes(XmlPullParser parser, SettingElement setting) {
        setting.setOtr(parser.getAttributeValue(null, "otr"));
        setting.setSave(parser.getAttributeValue(null, "save"));
        setting.setExpire(ParserUtils.parseInteger(parser.getAttributeValue(null, "expire")));
        return setting;
    }
}

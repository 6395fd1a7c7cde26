package com.sysaro.xml.vcard;

import android.util.Base64;

import com.sysaro.xml.ObjectParser;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.items.ToItem;

import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads a vCard element (vcard-temp) into a ToItem; the fields it does not know are kept as XML.
 */
public class ToItemParser extends ObjectParser<ToItem> {

    @Override
    protected ToItem createInstance(XmlPullParser parser) {
        return new ToItem();
    }

    @Override
    protected boolean onChildElement(XmlPullParser parser, ToItem card) {
        String name = parser.getName();
        if ("FN".equals(name)) {
            card.setFullName(ParserUtils.parseText(parser));
        } else if ("NICKNAME".equals(name)) {
            card.setNickName(ParserUtils.parseText(parser));
        } else if ("PHOTO".equals(name)) {
            parsePhoto(parser, card);
        } else {
            try {
                card.addOtherField(n.readXml(parser));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    private static void parsePhoto(XmlPullParser parser, ToItem card) {
        String type = null;
        String data = null;
        try {
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("TYPE".equals(parser.getName())) {
                        type = ParserUtils.parseText(parser);
                    } else if ("BINVAL".equals(parser.getName())) {
                        data = ParserUtils.parseText(parser);
                    } else {
                        ParserUtils.skipElement(parser);
                    }
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
        if (data != null) {
            try {
                card.setAvatar(type, Base64.decode(data.trim(), Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                // not Base64: no photo
            }
        }
    }
}

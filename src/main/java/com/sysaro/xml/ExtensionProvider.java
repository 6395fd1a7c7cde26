/*
 * Adapts ObjectParser to interface c_2. Its method a returns parse's result, so subclasses
 * implement only createInstance and the parsing hooks.
 */
package com.sysaro.xml;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.d.c_2;
import org.xmlpull.v1.XmlPullParser;

public abstract class ExtensionProvider<Extension extends AbstractXmlElement> extends ObjectParser<Extension>
        implements c_2 {

    @Override
    public final m a(XmlPullParser parser) {
        return parse(parser);
    }
}

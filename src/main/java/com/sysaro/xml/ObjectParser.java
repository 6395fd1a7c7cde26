/*
 * Parses an element into a fresh object: createInstance builds it while the parser is on the start
 * tag, then parseElement fills it.
 */
package com.sysaro.xml;

import org.xmlpull.v1.XmlPullParser;

public abstract class ObjectParser<T extends XmlSerializable> extends ElementParser<T> {
    
    public final T parse(XmlPullParser parser)
    {
        return parseElement(parser, createInstance(parser));
    }

    protected abstract T createInstance(XmlPullParser parser);
}

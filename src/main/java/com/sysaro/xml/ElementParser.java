/*
 * Walks one XML element with a pull parser, starting on its start tag and stopping on its matching
 * end tag or at document end. Subclasses set up the result at the start tag and claim child
 * elements they want. Any child they do not claim is skipped whole.
 */
package com.sysaro.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ElementParser<T extends XmlSerializable> {

    protected T onStartElement(XmlPullParser parser, T builder)
    {
    	return builder;
    }

    /**
     * Return true only after consuming the child up to its own end tag. Otherwise that end tag
     * reaches parseElement's name check and throws. Returning false makes parseElement skip the
     * child.
     */
    protected boolean onChildElement(XmlPullParser parser, T builder)
    {
    	return false;
    }
    
    public final T parseElement(XmlPullParser parser, T builder)
    {
        try {
            String elementName = parser.getName();
            builder = onStartElement(parser, builder);
            while (true) {
                switch (parser.next()) {
                    case XmlPullParser.START_TAG:
                        if (!onChildElement(parser, builder)) {
                            ParserUtils.skipElement(parser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An end tag with another name means the parser is not back at this
                        // element's own level.
                        if (!elementName.equals(parser.getName())) {
                            throw new IllegalStateException();
                        }
                        return builder;
                    case XmlPullParser.END_DOCUMENT:
                        return builder;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // Checked parser and I/O errors are rethrown unchecked, which keeps parseElement free
            // of throws clauses.
            throw ParserUtils.sneakyThrow(e);
        }
    }
}

/*
 * Adapts ObjectParser to interface b_2 for XmlIq results. c and parseIq both return parse's
 * result, typed as d_2 and XmlIq.
 */
package com.sysaro.xml;

import org.jivesoftware.smack.c.d_2;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public abstract class IqProvider<T extends XmlIq> extends ObjectParser<T> implements
        b_2 {
    
    @Override
    public final d_2 c(XmlPullParser parser) {
        return parseIq(parser);
    }

    public final XmlIq parseIq(XmlPullParser parser) {
        return parse(parser);
    }
}

// Stands in for the obfuscated Smack 3 interface IQProvider (parses an IQ's child element).
package org.jivesoftware.smack.d;

import org.jivesoftware.smack.c.d_2;
import org.xmlpull.v1.XmlPullParser;

public interface b_2 {

    /** Called on the child's START_TAG; returns on its END_TAG. */
    d_2 c(XmlPullParser parser);
}

// Stands in for the obfuscated Smack 3 interface ItemDeleteListener (told of items retracted from a node).
package org.jivesoftware.smackx.d.a;

import org.jivesoftware.smackx.d.q;

public interface a_2 {

    void a(q event);
}

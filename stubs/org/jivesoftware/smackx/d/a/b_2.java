// Stands in for the obfuscated Smack 3 interface ItemEventListener (told of items published to a node).
package org.jivesoftware.smackx.d.a;

import org.jivesoftware.smackx.d.r;

public interface b_2<T> {

    void a(r<T> event);
}

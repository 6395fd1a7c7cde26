// Stands in for the obfuscated Smack 3 class XMPPException (a failed request: an error reply, a
// timeout or a lost connection).
package org.jivesoftware.smack;

import org.jivesoftware.smack.c.XMPPError;

public class K extends Exception {
    private final XMPPError error;

    public K(String message) {
        super(message);
        this.error = null;
    }

    public K(String message, Throwable cause) {
        super(message, cause);
        this.error = null;
    }

    public K(XMPPError error) {
        super(error.toString());
        this.error = error;
    }

    /** The error the server answered with; null after a timeout or a lost connection. */
    public XMPPError a() {
        return error;
    }
}

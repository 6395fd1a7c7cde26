// Stands in for Smack 3's ConnectionListener, which the obfuscated library uses without naming it:
// told when the connection ends.
package org.jivesoftware.smack;

public interface ConnectionListener {

    /** After disconnect(). */
    void connectionClosed();

    /** After the stream failed or the server closed it. */
    void connectionClosedOnError(Exception e);
}

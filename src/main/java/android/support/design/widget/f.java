package android.support.design.widget;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.d_2;

/**
 * The app's blocking request helper, which the obfuscator placed under this support name.
 */
public final class f {

    private f() {
    }

    /**
     * Sends the IQ and returns its RESULT. An error reply or no reply within the connection's reply
     * timeout throws K.
     */
    public static l a(d_2 connection, l request) throws K {
        return connection.sendAndWait(request);
    }
}

// Stands in for Smack 3's SASLAuthentication, which the obfuscated library uses without naming it:
// picks a registered mechanism the server offers, runs it and waits for <success/> or <failure/>.
package org.jivesoftware.smack.sasl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.d_2;

public class SASLAuthentication {
    /** Mechanism names and classes, the most preferred first. */
    private static final List<Object[]> MECHANISMS = new ArrayList<Object[]>();

    static {
        registerSASLMechanism("PLAIN", SASLPlainMechanism.class);
    }

    private final d_2 connection;
    private boolean done;
    private String failure;

    public SASLAuthentication(d_2 connection) {
        this.connection = connection;
    }

    /** A mechanism registered later is preferred to the earlier ones (PLAIN comes built in). */
    public static synchronized void registerSASLMechanism(String name, Class<? extends SASLMechanism> mechanism) {
        MECHANISMS.add(0, new Object[] {name, mechanism});
    }

    /** Sends a SASL element, e.g. the <auth/> of a mechanism. */
    public void a(l packet) {
        connection.a(packet);
    }

    /** Authenticates with the first registered mechanism the server offers; K on failure or timeout. */
    @SuppressWarnings("unchecked")
    public void authenticate(String username, String password, List<String> offered, long timeout) throws K {
        SASLMechanism mechanism = null;
        synchronized (SASLAuthentication.class) {
            for (Object[] entry : MECHANISMS) {
                if (offered.contains(entry[0])) {
                    try {
                        Constructor<? extends SASLMechanism> constructor =
                                ((Class<? extends SASLMechanism>) entry[1]).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        mechanism = constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new K("Cannot create SASL mechanism " + entry[0], e);
                    }
                    break;
                }
            }
        }
        if (mechanism == null) {
            throw new K("No supported SASL mechanism among " + offered);
        }
        synchronized (this) {
            done = false;
            failure = null;
        }
        mechanism.start(this, username, connection.b(), password);
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (this) {
            while (!done && connection.isConnected() && System.currentTimeMillis() < deadline) {
                try {
                    wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (!done) {
                throw new K("No SASL response from the server.");
            }
            if (failure != null) {
                throw new K("SASL authentication failed: " + failure);
            }
        }
    }

    /** Called by the reader on <success/>. */
    public synchronized void succeeded() {
        done = true;
        notifyAll();
    }

    /** Called by the reader on <failure/> (or an unsupported <challenge/>). */
    public synchronized void failed(String condition) {
        done = true;
        failure = condition;
        notifyAll();
    }

    /** Wakes a waiting authenticate() after the connection closed. */
    public synchronized void closed() {
        notifyAll();
    }
}

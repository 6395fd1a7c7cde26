// Stands in for the obfuscated Smack 3 class Connection: sending, packet listeners and collectors,
// requests that wait for their reply, and the hooks told of each new connection.
package org.jivesoftware.smack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.c.XMPPError;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public abstract class d_2 {
    private static final List<j> CREATION_LISTENERS = new CopyOnWriteArrayList<j>();
    private static volatile d_2 current;

    private final List<Object[]> listeners = new CopyOnWriteArrayList<Object[]>();
    private final List<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final ThreadPoolExecutor listenerExecutor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "xmpp-listener");
                thread.setDaemon(true);
                return thread;
            });

    /** Adds a hook that every connection created from now on is handed to. */
    public static void a(j listener) {
        CREATION_LISTENERS.add(listener);
    }

    /** The connection that logged in last, for the calls that take none (ServiceDiscoveryManager, MUC). */
    public static d_2 getCurrent() {
        return current;
    }

    /** Sends a stanza; throws IllegalStateException when not connected. */
    public abstract void a(l packet);

    /** The XMPP domain served. */
    public abstract String b();

    public abstract boolean isConnected();

    /** How long sendAndWait waits, in milliseconds. */
    protected abstract long getReplyTimeout();

    /** Listeners run one stanza at a time on the connection's listener thread. */
    public void addPacketListener(PacketListener listener, PacketFilter filter) {
        listeners.add(new Object[] {listener, filter});
    }

    public PacketCollector createPacketCollector(PacketFilter filter) {
        PacketCollector collector = new PacketCollector(this, filter);
        collectors.add(collector);
        return collector;
    }

    void removeCollector(PacketCollector collector) {
        collectors.remove(collector);
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /**
     * Sends an IQ and returns its RESULT. An ERROR reply, no reply within the reply timeout, or a
     * closed connection throws K.
     */
    public l sendAndWait(l request) throws K {
        final String id = request.getPacketID();
        PacketCollector collector = createPacketCollector(
                packet -> packet instanceof org.jivesoftware.smack.c.d_2 && id.equals(packet.getPacketID())
                        && ((org.jivesoftware.smack.c.d_2) packet).v() != g.a && ((org.jivesoftware.smack.c.d_2) packet).v() != g.b);
        Packet reply;
        try {
            if (!isConnected()) {
                throw new K("Not connected to the server.");
            }
            a(request);
            reply = collector.nextResult(getReplyTimeout());
        } catch (IllegalStateException e) {
            throw new K("Not connected to the server.", e);
        } finally {
            collector.cancel();
        }
        if (reply == null) {
            throw new K("No response from the server.");
        }
        if (reply.getError() != null) {
            throw new K(reply.getError());
        }
        if (((org.jivesoftware.smack.c.d_2) reply).v() == g.d) {
            throw new K(new XMPPError("undefined-condition", "cancel", null));
        }
        return reply;
    }

    /** Hands a received stanza to the collectors at once and to the listeners on their thread. */
    protected void processPacket(final Packet packet) {
        for (PacketCollector collector : collectors) {
            collector.processPacket(packet);
        }
        for (final Object[] entry : listeners) {
            if (entry[1] == null || ((PacketFilter) entry[1]).accept(packet)) {
                listenerExecutor.execute(() -> ((PacketListener) entry[0]).processPacket(packet));
            }
        }
    }

    protected void makeCurrent() {
        current = this;
    }

    /** Hands this connection to each creation hook, even to ones added meanwhile. */
    protected void fireConnectionCreated() {
        for (int i = 0; i < CREATION_LISTENERS.size(); i++) {
            CREATION_LISTENERS.get(i).a(this);
        }
    }

    protected void fireConnectionClosed(final Exception error) {
        for (final ConnectionListener listener : connectionListeners) {
            listenerExecutor.execute(() -> {
                if (error == null) {
                    listener.connectionClosed();
                } else {
                    listener.connectionClosedOnError(error);
                }
            });
        }
    }
}

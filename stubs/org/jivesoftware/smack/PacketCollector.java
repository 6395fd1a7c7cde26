// Stands in for Smack 3's PacketCollector, which the obfuscated library uses without naming it: a
// queue of the stanzas that pass a filter, read with a timeout.
package org.jivesoftware.smack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class PacketCollector {
    private final d_2 connection;
    private final PacketFilter filter;
    private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();

    PacketCollector(d_2 connection, PacketFilter filter) {
        this.connection = connection;
        this.filter = filter;
    }

    void processPacket(Packet packet) {
        if (filter == null || filter.accept(packet)) {
            queue.offer(packet);
        }
    }

    /** The next stanza, or null after timeout milliseconds or when interrupted. */
    public Packet nextResult(long timeout) {
        try {
            return queue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void cancel() {
        connection.removeCollector(this);
    }
}

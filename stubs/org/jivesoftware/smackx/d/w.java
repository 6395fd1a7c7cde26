// Stands in for the obfuscated Smack 3 class Node (a pubsub node, addressed at its service; every call
// takes the connection): subscriptions and event listeners.
package org.jivesoftware.smackx.d;

import java.util.ArrayList;

import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smackx.d.b.a_2;

public abstract class w {
    private final String id;
    private String to;

    protected w(String id) {
        this.id = id;
    }

    /** The pubsub service the node lives on. */
    public void a(String to) {
        this.to = to;
    }

    public String a() {
        return id;
    }

    /** Subscribes jid (a bare JID) to the node. */
    public K b(d_2 connection, String jid) throws org.jivesoftware.smack.K {
        l reply = send(connection, "<subscribe node=\"" + org.jivesoftware.smack.f.q.escape(id) + "\" jid=\"" + org.jivesoftware.smack.f.q.escape(jid) + "\"/>");
        for (m extension : reply.getExtensions()) {
            if (extension instanceof K) {
                return (K) extension;
            }
        }
        return new K(id, jid, null, null);
    }

    /** Unsubscribes jid; subscriptionId may be null. */
    public void a(d_2 connection, String jid, String subscriptionId) throws org.jivesoftware.smack.K {
        send(connection, "<unsubscribe node=\"" + org.jivesoftware.smack.f.q.escape(id) + "\" jid=\"" + org.jivesoftware.smack.f.q.escape(jid) + "\""
                + (subscriptionId == null ? "" : " subid=\"" + org.jivesoftware.smack.f.q.escape(subscriptionId) + "\"") + "/>");
    }

    /** Calls the listener, on the connection's listener thread, for items published to this node. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void a(d_2 connection, final org.jivesoftware.smackx.d.a.b_2 listener) {
        connection.addPacketListener(packet -> {
            EventElement event = event(packet);
            listener.a(new r(id, new ArrayList<D<I>>(event.getItems())));
        }, packet -> event(packet) != null && !event(packet).getItems().isEmpty());
    }

    /** Calls the listener, on the connection's listener thread, for items retracted from this node. */
    public void a(d_2 connection, final org.jivesoftware.smackx.d.a.a_2 listener) {
        connection.addPacketListener(packet -> listener.a(new q(id, new ArrayList<String>(event(packet).getRetractedIds()))),
                packet -> event(packet) != null && !event(packet).getRetractedIds().isEmpty());
    }

    /** This node's event in a notification, or null. */
    private EventElement event(l packet) {
        m extension = packet instanceof h ? packet.getExtension("event", EventElement.NAMESPACE) : null;
        return extension instanceof EventElement && id.equals(((EventElement) extension).getNode()) ? (EventElement) extension : null;
    }

    /** Sends a pubsub SET with this content to the service and returns the reply. */
    protected l send(d_2 connection, String content) throws org.jivesoftware.smack.K {
        a_2 request = new a_2();
        request.setTo(to);
        request.a(g.b);
        request.addExtension(new org.jivesoftware.smack.c.GenericExtension(null, null, content));
        return connection.sendAndWait(request);
    }
}

// Stands in for the obfuscated Smack 3 class ServiceDiscoveryManager: the features this client
// advertises (answering disco#info requests) and disco#info/#items queries to other entities.
package org.jivesoftware.smackx;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smackx.b.DiscoverItems;
import org.jivesoftware.smackx.b.i;
import org.jivesoftware.smackx.b.k;

public class s {
    private static final s INSTANCE = new s();

    static {
        // Each new connection answers disco#info requests with the features added here.
        d_2.a(connection -> connection.addPacketListener(packet -> {
            i request = (i) packet;
            i reply = INSTANCE.info();
            reply.a(g.c);
            reply.setPacketID(request.getPacketID());
            reply.setTo(request.getFrom());
            connection.a(reply);
        }, packet -> packet instanceof i && ((i) packet).v() == g.a));
    }

    private final Set<String> features = new CopyOnWriteArraySet<String>();

    private s() {
        features.add(i.NAMESPACE);
    }

    /** The process-wide instance; queries go through the current connection. */
    public static s a() {
        return INSTANCE;
    }

    public void c(String feature) {
        features.add(feature);
    }

    public i e(String jid) throws K {
        return a(jid, null);
    }

    public i a(String jid, String node) throws K {
        i request = new i();
        request.setTo(jid);
        request.b(node);
        return (i) connection().sendAndWait(request);
    }

    public DiscoverItems f(String jid) throws K {
        DiscoverItems request = new DiscoverItems();
        request.setTo(jid);
        return (DiscoverItems) connection().sendAndWait(request);
    }

    private i info() {
        i info = new i();
        info.addIdentity(new k("client", null, "phone"));
        for (String feature : features) {
            info.addFeature(feature);
        }
        return info;
    }

    private static d_2 connection() throws K {
        d_2 connection = d_2.getCurrent();
        if (connection == null) {
            throw new K("Not connected to the server.");
        }
        return connection;
    }
}

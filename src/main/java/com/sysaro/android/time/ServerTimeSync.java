/*
 * Estimates the offset between the local and server clocks with an XMPP time query, and answers
 * time queries from others. handleRequest sends one query when the feature is supported and no
 * offset is known yet. onResult turns the reply into offsetMillis. Every outcome, including a
 * skip, a send failure, and session start or end, ends in dispatchPacket notifying all
 * PacketObserver instances. getServerTime applies the stored offset to the current clock.
 */
package com.sysaro.android.time;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.extensions.discovery.FeatureRegistry;
import com.sysaro.android.core.extensions.discovery.RequestHandler;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.network.Channel;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.core.network.SessionListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.xml.time.TimeQuery;

import java.util.Calendar;
import java.util.Date;

import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.d_2;

public class ServerTimeSync
        implements
        ConnectionListener,
        SessionListener,
        RequestHandler {
    private static final ServerTimeSync instance = new ServerTimeSync();

    private ServerTimeSync() {

    }

    public static ServerTimeSync getInstance() {
        return instance;
    }

    static {
        Globals.getInstance().register(instance);

        d_2.a(new TimeFeature());
    }

    /**
     * Local time at which the pending query was sent; null when none is pending.
     */
    private Date requestSent;

    /**
     * Null means no sync yet and lets handleRequest send a query; any stored value, including the
     * 0 set by onSessionStart, stops further queries.
     */
    private Long offsetMillis = null;

    @Override
    public final void handleRequest(final Channel channel) {
        if (!(channel instanceof ChatSettings)) {
            dispatchPacket(channel);
            return;
        }

        final String address = ((ChatSettings)channel).getAccount();
        if ((FeatureRegistry.getInstance().supports("urn:xmpp:time")) &&
            offsetMillis == null) {
            requestSent = new Date();
            final TimeQuery query = new TimeQuery();
            query.setTo(MediaSessionCompat.m(address));
            query.a(g.a);
            try {
                SessionManager.getInstance().send(query, this);
            } catch (AuthException e) {
                // On send failure the pending mark is cleared and observers are still notified,
                // leaving offsetMillis null so a later call can query again.
                requestSent = null;
                dispatchPacket(channel);
            }
        } else {
            dispatchPacket(channel);
        }
    }

    @Override
    public final void handlePacket(final Channel channel, final String address,
        final l packet) {
        if (channel instanceof ChatSettings) {
            ((ChatSettings)channel).getAccount();
            if (packet instanceof TimeQuery) {
                final TimeQuery query = (TimeQuery)packet;
                // Only packets whose v() is g.a are answered, with a g.c reply that swaps to and
                // from and reuses the packet id.
                if (query.v() == g.a) {
                    final TimeQuery response = new TimeQuery();
                    response.a(g.c);
                    response.setPacketID(query.getPacketID());
                    response.setFrom(query.getTo());
                    response.setTo(query.getFrom());

                    // Local zone offset in minutes, daylight saving included
                    final Calendar now = Calendar.getInstance();
                    // Example: ZONE_OFFSET 3600000 plus DST_OFFSET 3600000 gives 7200000 ms, sent
                    // as 120.
                    response.setOffset(
                            (now.get(Calendar.ZONE_OFFSET) + now
                                .get(Calendar.DST_OFFSET)) / 60000);
                    response.setTime(now.getTime());

                    try {
                        SessionManager.getInstance().send(response);
                    } catch (AuthException e) {
                    }
                }
            }
        }
    }

    private static void dispatchPacket(final Channel channel) {
        for (PacketObserver observer : Globals.getInstance()
            .getInstances(PacketObserver.class)) {
            observer.onPacket(channel);
        }
    }

    @Override
    public final void onResult(final String address,
        final org.jivesoftware.smack.c.d_2 result) {
        if ((result instanceof TimeQuery) &&
            ((TimeQuery)result).isComplete()) {
            // The pending timestamp is read once and cleared before it is used.
            final Date requested = requestSent;
            requestSent = null;

            final Date remote = ((TimeQuery)result).getServerTime();
            final Date local = ((TimeQuery)result).getLocalTime();
            long offset = 0;
            try {
                // The offset is half of (remote - requested) + (remote - local); e.g. requested
                // 1000, remote 1500 and local 1100 give (500 + 400) / 2 = 450 ms. Any exception
                // here, such as a null time, leaves the offset at 0.
                final long s2c = remote.getTime() - requested.getTime();
                final long rtt =
                        s2c +
                            (remote.getTime() - local.getTime());
                offset = rtt / 2;
            } catch (Exception e) {
            }
            // Storing any value, even 0, marks the sync as done.
            offsetMillis = offset;

            dispatchPacket(SessionManager.getInstance().getConnection());
        } else {
            // Any other or incomplete result is handled like a session start: offset 0 and
            // observers notified.
            onSessionStart(address);
        }
    }

    @Override
    public final void onSessionStart(final String address) {
        // Clears the pending query, sets the offset to 0 and notifies observers; onSessionEnd and
        // unusable results reuse this path.
        requestSent = null;
        offsetMillis = 0l;
        dispatchPacket(SessionManager.getInstance().getConnection());
    }

    @Override
    public final void onSessionEnd(final String address) {
        onSessionStart(address);
    }

    @Override
    public final void reset() {
        // Drops only the pending timestamp; a known offset is kept.
        requestSent = null;
    }

    public final long getOffsetMillis() {
        // Before any sync the offset counts as 0, so getServerTime then returns the local clock.
        return (offsetMillis == null) ? 0l : offsetMillis;
    }

    public final Date getServerTime() {
        return new Date((new Date()).getTime() + getOffsetMillis());
    }
}

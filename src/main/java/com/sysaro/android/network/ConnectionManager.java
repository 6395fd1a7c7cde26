package com.sysaro.android.network;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.network.ServerConnection;

import java.net.InetAddress;

import org.d.a.ay;
import org.jivesoftware.smack.d_2;

/**
 * Drives the account's connection: resolves the server's host, connects, retries and
 * reconnects. The Runnables in this package (StartTask, ResolveHostTask, RetryTask,
 * DisconnectTask, ...) carry its steps onto the background thread; {@link #controller} decides
 * when to connect.
 */
public final class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * Decides whether the connection should be up and starts and stops it.
     */
    final ServerConnection controller = ServerConnection.getInstance();

    private ConnectionManager() {
    }

    /**
     * The account's connection; null before login.
     */
    public d_2 getConnection() {
        return SessionManager.getInstance().getConnection();
    }

    /**
     * Connects to host:port through one of the resolved addresses and logs in.
     *
     * @param label what the host was resolved from (an SRV name), or null
     * @param fromCache whether the addresses come from the DNS cache
     */
    void connect(String label, String host, int port, boolean fromCache, InetAddress[] addresses) {
        // TODO(fill): open the account's connection (SessionManager.getConnection()) to the first working
        // address, log in (SASL with the stored password), then tell the controller; on failure post a
        // RetryTask with the next address.
    }

    /**
     * A step failed with an unexpected error: the connection is dropped and retried later.
     */
    void handleError(RuntimeException e) {
        AppLog.error(this, e);
        disconnect(this, e.getMessage());
    }

    static void resolveHost(ConnectionManager manager, String label, String host, int port, boolean useCache) {
        // TODO(fill): resolve host (SRV record for label, then A/AAAA, cached when useCache) into an
        // InetAddressSet and post a ResolveHostTask with the addresses.
    }

    static void connectToHost(ConnectionManager manager, String label, String host, int port) {
        // TODO(fill): resolve host without the cache and connect, as a reconnect does.
    }

    static void disconnect(ConnectionManager manager, String reason) {
        d_2 connection = manager.getConnection();
        AppLog.log(manager, "disconnect: " + reason);
        if (connection instanceof Channel) {
            ((Channel) connection).disconnect();
        }
    }

    static void reset(ConnectionManager manager) {
        // TODO(fill): forget the resolved addresses and retry counters, so the next connect starts afresh.
    }

    static void resume(ConnectionManager manager) {
        // TODO(fill): resume the stream after a short network loss, or reconnect when it cannot be resumed.
    }

    static void clear(ConnectionManager manager, String resource) {
        // TODO(fill): drop what is kept for the bound resource (pending stanzas) once it is released.
    }

    static void handleMediaSession(ConnectionManager manager, MediaSessionCompat session) {
        // TODO(fill): hand the media session (a file transfer) to the upload queue.
    }

    /**
     * Sends a chat message with the given extensions.
     *
     * @param file 0 for a file message, -1 for text
     */
    static void sendMessage(ConnectionManager manager, String jid, String text, int file, ay[] extensions) {
        // TODO(fill): build the message stanza for jid (body text, the extensions) and send it through
        // SessionManager.sendPacket.
    }
}

package com.sysaro.android.network;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.alarm.ConnectionStateListener;
import com.sysaro.android.core.extensions.discovery.RequestHandler;
import com.sysaro.android.core.muc.event.MucEventListener;
import com.sysaro.android.core.network.ServerConnection;
import com.sysaro.android.core.network.SessionListener;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.PasswordRequest;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.d.a.ay;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;

/**
 * Drives the account's connection: resolves the server's host, connects, retries and
 * reconnects. The Runnables in this package (StartTask, ResolveHostTask, RetryTask,
 * DisconnectTask, ...) carry its steps onto its background thread, one at a time;
 * {@link #controller} decides when to connect.
 */
public final class ConnectionManager implements PacketListener, org.jivesoftware.smack.ConnectionListener {

    /**
     * The resource the account's session binds.
     */
    private static final String RESOURCE = "Sysaro";

    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * Decides whether the connection should be up and starts and stops it.
     */
    final ServerConnection controller = ServerConnection.getInstance();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Connection");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The addresses each host was resolved to; read and written on the background thread only.
     */
    private final Map<String, InetAddressSet> addresses = new HashMap<String, InetAddressSet>();

    /**
     * The connection this manager listens to.
     */
    private ChatSettings listened;

    private ScheduledFuture<?> scheduled;

    private ConnectionManager() {
    }

    /**
     * The account's connection; null before login.
     */
    public d_2 getConnection() {
        return SessionManager.getInstance().getConnection();
    }

    /**
     * Connects and logs in now unless logged in already.
     */
    public void start() {
        post(new StartTask(this));
    }

    /**
     * Drops the connection and connects again after the retry delay.
     */
    public void reconnect() {
        post(new ReconnectTask(this));
    }

    /**
     * Drops the connection now and connects again after the retry delay (the controller's
     * reconnect).
     */
    public void restart() {
        post(new DisconnectTask(this, "reconnect"));
        schedule(new StartTask(this), ConnectionState.getInstance().getRetryDelay());
    }

    /**
     * The network came back or changed: the resolved addresses are forgotten, and the session
     * connects again after the retry delay unless it is still up.
     */
    public void resume() {
        post(new ResetTask(this));
        post(new ResumeTask(this));
    }

    /**
     * Resolves the host the account's server is reached at, then connects.
     */
    public void connectToServer(String domain, HostPort endPoint) {
        post(new ShowHostTask(this, domain, endPoint));
    }

    /**
     * Runs task after delay milliseconds on the background thread, instead of a task scheduled
     * before and not run yet, so one retry at most waits.
     */
    public synchronized void schedule(Runnable task, long delay) {
        if (scheduled != null) {
            scheduled.cancel(false);
        }
        scheduled = executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    private void post(Runnable task) {
        executor.execute(task);
    }

    /**
     * Connects to host:port through the first of the resolved addresses and logs in. When it
     * cannot be reached the next address is tried, and after the last the host is resolved again
     * after the retry delay. Without a password, or when the server refuses it, the user is asked
     * for it (PasswordRequest), which connects again; a server certificate that the TLS check does
     * not accept waits for the user likewise (CertificateConfirmation).
     *
     * @param label what the host was resolved for (the domain), or null
     * @param fromCache whether the addresses come from the cache
     */
    void connect(String label, String host, int port, boolean fromCache, InetAddress[] addresses) {
        ChatSettings connection = SessionManager.getInstance().getChatSettings();
        if (connection == null || connection.h()) {
            return;
        }
        String password = SessionManager.getInstance().getPassword();
        if (StringUtils.isEmpty(password)) {
            requestPassword();
            return;
        }
        InetAddressSet known = this.addresses.get(host);
        if (known != null) {
            known.pending.remove(addresses[0]);
            known.used.add(addresses[0]);
        }
        listen(connection);
        try {
            connection.connect(new InetSocketAddress(addresses[0], port));
        } catch (K e) {
            AppLog.log(this, "cannot connect to " + addresses[0] + ": " + e.getMessage());
            if (isCertificateRejected(e)) {
                // Made again when the user trusts the certificate (CertificateConfirmation).
                return;
            }
            if (known == null || known.pending.isEmpty()) {
                schedule(new RetryTask(this, true, host, port), ConnectionState.getInstance().onFailed());
            } else {
                post(new RetryTask(this, false, host, port));
            }
            return;
        }
        for (ConnectionStateListener listener : Globals.getInstance().getInstances(ConnectionStateListener.class)) {
            listener.onConnected();
        }
        try {
            connection.login(q.b(connection.getAccount()), password, RESOURCE);
        } catch (K e) {
            AppLog.log(this, "login failed: " + e.getMessage());
            boolean refused = connection.isConnected();
            connection.disconnect();
            if (refused) {
                requestPassword();
            } else {
                schedule(new RetryTask(this, true, host, port), ConnectionState.getInstance().onFailed());
            }
            return;
        }
        ConnectionState.getInstance().onNetworkAvailable();
        String account = connection.getAccount();
        for (MucEventListener listener : Globals.getInstance().getInstances(MucEventListener.class)) {
            listener.onStateChanged(connection);
        }
        for (RequestHandler handler : Globals.getInstance().getInstances(RequestHandler.class)) {
            handler.handleRequest(connection);
        }
        for (SessionListener listener : Globals.getInstance().getInstances(SessionListener.class)) {
            listener.onSessionStart(account);
        }
        SessionManager.getInstance().notifyStateChanged();
        post(new RegistrationTask(this));
    }

    /**
     * Listens to connection's stanzas and its end, once.
     */
    private void listen(ChatSettings connection) {
        if (listened != connection) {
            listened = connection;
            connection.addPacketListener(this, new AcceptAllFilter());
            connection.addConnectionListener(this);
        }
    }

    /**
     * Whether the connection failed at a server certificate that the TLS check did not accept.
     */
    private static boolean isCertificateRejected(Throwable e) {
        for (; e != null; e = e.getCause()) {
            if (e instanceof CertificateException) {
                return true;
            }
        }
        return false;
    }

    private static void requestPassword() {
        Globals.getInstance().startActivity(
                new Intent(Globals.getInstance(), PasswordRequest.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A stanza arrived: it is handed to the listeners on the background thread.
     */
    @Override
    public void processPacket(Packet packet) {
        post(new GuardedRunTask(this, new DispatchPacketTask(this, packet)));
    }

    @Override
    public void connectionClosed() {
        onDisconnected();
    }

    /**
     * The connection was lost: the session connects again after the retry delay.
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        AppLog.log(this, "connection lost: " + e.getMessage());
        onDisconnected();
        controller.reconnect();
    }

    private void onDisconnected() {
        for (PresenceListener listener : Globals.getInstance().getInstances(PresenceListener.class)) {
            listener.onDisconnected();
        }
        for (RequestHandler handler : Globals.getInstance().getInstances(RequestHandler.class)) {
            handler.reset();
        }
        String account = SessionManager.getInstance().getJid();
        for (SessionListener listener : Globals.getInstance().getInstances(SessionListener.class)) {
            listener.onSessionEnd(account);
        }
        SessionManager.getInstance().notifyStateChanged();
    }

    /**
     * A step failed with an unexpected error (GuardedRunTask has logged it): the connection is
     * dropped and made again later.
     */
    void handleError(RuntimeException e) {
        disconnect(this, e.getMessage());
        controller.reconnect();
    }

    /**
     * Resolves host into its addresses (or takes those still untried from the cache when
     * useCache) and connects through them; when it cannot be resolved, tries again after the
     * retry delay. The server is named by the host setting, so no SRV record is looked up.
     */
    static void resolveHost(ConnectionManager manager, String label, String host, int port, boolean useCache) {
        InetAddressSet known = manager.addresses.get(host);
        boolean fromCache = useCache && known != null && !known.pending.isEmpty();
        if (!fromCache) {
            try {
                InetAddress[] resolved = InetAddress.getAllByName(host);
                if (known == null) {
                    known = new InetAddressSet();
                    manager.addresses.put(host, known);
                }
                known.refresh(Arrays.asList(resolved));
                // A new round tries every address again.
                known.pending.addAll(known.used);
                known.used.clear();
            } catch (UnknownHostException e) {
                AppLog.log(manager, "cannot resolve " + host);
                manager.schedule(new RetryTask(manager, true, host, port), ConnectionState.getInstance().onFailed());
                return;
            }
        }
        manager.post(new ResolveHostTask(manager, label, host, port, fromCache,
                known.pending.toArray(new InetAddress[known.pending.size()])));
    }

    /**
     * Resolves host without the cache and connects, as a reconnect does.
     */
    static void connectToHost(ConnectionManager manager, String label, String host, int port) {
        resolveHost(manager, label, host, port, false);
    }

    static void disconnect(ConnectionManager manager, String reason) {
        d_2 connection = manager.getConnection();
        AppLog.log(manager, "disconnect: " + reason);
        if (connection instanceof Channel) {
            ((Channel) connection).disconnect();
        }
    }

    /**
     * Forgets the resolved addresses and the failed attempts, so the next connect starts afresh.
     */
    static void reset(ConnectionManager manager) {
        manager.addresses.clear();
        ConnectionState.getInstance().onNetworkAvailable();
    }

    /**
     * A session still logged in goes on; otherwise the account connects after the retry delay.
     */
    static void resume(ConnectionManager manager) {
        d_2 connection = manager.getConnection();
        if (connection instanceof Channel && !((Channel) connection).h()) {
            manager.schedule(new StartTask(manager), ConnectionState.getInstance().getRetryDelay());
        }
    }

    /**
     * Nothing is kept per bound resource: stanzas sent while offline wait in SessionManager.
     */
    static void clear(ConnectionManager manager, String resource) {
        AppLog.log(manager, "released: " + resource);
    }

    /**
     * MediaSessionCompat holds only static helpers, so a task carries nothing to hand on.
     */
    static void handleMediaSession(ConnectionManager manager, MediaSessionCompat session) {
        AppLog.log(manager, "media session: " + session);
    }

    /**
     * Sends a chat message with the given extensions (those that are stanza extensions).
     *
     * @param file 0 for a file message, -1 for text
     */
    static void sendMessage(ConnectionManager manager, String jid, String text, int file, ay[] extensions) {
        h message = new h(jid, k.chat);
        message.d(text);
        for (ay extension : extensions) {
            if (extension instanceof m) {
                message.addExtension((m) extension);
            }
        }
        SessionManager.getInstance().sendPacket(message);
    }
}

package com.sysaro.android.network;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.ArchiveSource;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.alarm.RefreshListener;
import com.sysaro.android.core.AppEventHandler;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.OnCloseListener;
import com.sysaro.android.core.extensions.discovery.RequestHandler;
import com.sysaro.android.core.model.ContactGroup;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.roster.RosterGroup;
import com.sysaro.android.roster.RosterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.d_2;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;

/**
 * The account's XMPP session: owns its connection ({@link ChatSettings}), sends stanzas, hands
 * incoming ones to the {@link ConnectionListener}s, and keeps the presence, password and
 * connection flags. ConnectionManager does the connecting.
 */
public final class SessionManager implements OnCloseListener {

    /**
     * The domain new accounts are registered on.
     */
    static final String DOMAIN = "messenger.example";

    private static final SessionManager instance;

    static {
        instance = new SessionManager();
        Globals.getInstance().register(instance);
    }

    public static SessionManager getInstance() {
        return instance;
    }

    private ChatSettings chatSettings;
    /**
     * Stanzas sent while offline, sent by {@link #sendPending()}.
     */
    private final List<l> pending = new ArrayList<l>();
    /**
     * The password for this run when the user chose not to store it.
     */
    private String sessionPassword;

    private SessionManager() {
    }

    /**
     * The account's connection, created for the stored credentials; null before login. It may be
     * offline: check isConnected().
     */
    public synchronized ChatSettings getChatSettings() {
        if (chatSettings == null && !StringUtils.isEmpty(Globals.getInstance().getJid())) {
            chatSettings = createConnection(Globals.getInstance().getJid());
        }
        return chatSettings;
    }

    public ChatSettings getConnection() {
        return getChatSettings();
    }

    /**
     * The current session's connection; null before login.
     */
    public Channel getSession() {
        return getChatSettings();
    }

    /**
     * The account's bare JID, or null before login.
     */
    public String getJid() {
        String jid = Globals.getInstance().getJid();
        return StringUtils.isEmpty(jid) ? null : jid;
    }

    /**
     * The account's bare JID as shown to the user.
     */
    public String getAccount() {
        return Globals.getInstance().getJid();
    }

    public ArchiveSource getArchiveMode() {
        ChatSettings settings = getChatSettings();
        return settings == null ? ArchiveSource.local : settings.getArchiveSource();
    }

    /**
     * The roster's groups.
     */
    public Collection<ContactGroup> getContactGroups() {
        List<ContactGroup> groups = new ArrayList<ContactGroup>();
        for (RosterGroup group : RosterManager.getInstance().getGroups()) {
            groups.add(new ContactGroup(group.getName()));
        }
        return groups;
    }

    /**
     * A connection for jid, to the host and port that AppResources names for its domain, using
     * TLS as the setting asks, with the server's certificate checked for the domain.
     */
    public static ChatSettings createConnection(String jid) {
        String domain = MediaSessionCompat.m(jid);
        ConnectionConfiguration config = new ConnectionConfiguration(AppResources.getServerHost(domain),
                AppResources.getServerPort(), domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.valueOf(AppResources.getSecurityRequirement().name()));
        config.setTrustManager(new CertificateCheck(domain));
        return new ChatSettings(config, jid);
    }

    /**
     * Registers login with password on the server (in-band registration) and stores the new
     * account, as LoginClient.login does, so the session logs in with it; returns the account.
     */
    public String createAccount(String login, String password) throws AuthException {
        String jid = login + "@" + DOMAIN;
        ChatSettings connection = createConnection(jid);
        try {
            connection.connect();
            connection.createAccount(login, password);
            Globals.getInstance().setKlikId(login);
            Globals.getInstance().setJid(jid);
            Globals.getInstance().setPassword(password);
            return login;
        } catch (K e) {
            AppLog.log(this, e);
            throw new AuthException(R.string.NOT_CONNECTED);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Hands a received stanza to every connection listener, with the sender's bare JID.
     */
    public void dispatch(ConnectionManager manager, Packet packet) {
        Channel channel = getChatSettings();
        String from = packet.getFrom() == null ? null : q.e(packet.getFrom());
        for (ConnectionListener listener : Globals.getInstance().getInstances(ConnectionListener.class)) {
            listener.handlePacket(channel, from, packet);
        }
    }

    /**
     * Sends a stanza; AuthException when not logged in.
     */
    public void send(l packet) throws AuthException {
        ChatSettings connection = getChatSettings();
        if (connection == null || !connection.h()) {
            throw new AuthException(R.string.NOT_CONNECTED);
        }
        connection.a(packet);
    }

    /**
     * Sends an IQ and hands its reply to handler on the background thread; null when no result
     * came. AuthException when not logged in.
     */
    public void send(final d_2 request, final RequestHandler handler) throws AuthException {
        final ChatSettings connection = getChatSettings();
        if (connection == null || !connection.h()) {
            throw new AuthException(R.string.NOT_CONNECTED);
        }
        Globals.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                d_2 result = null;
                try {
                    result = (d_2) connection.sendAndWait(request);
                } catch (K e) {
                    AppLog.log(SessionManager.this, e);
                }
                handler.onResult(connection.getAccount(), result);
            }
        });
    }

    /**
     * Sends a stanza now when logged in, otherwise keeps it for {@link #sendPending()}.
     */
    public void sendPacket(l packet) {
        try {
            send(packet);
        } catch (AuthException e) {
            synchronized (pending) {
                pending.add(packet);
            }
        }
    }

    /**
     * Sends the stanzas kept while offline.
     */
    public void sendPending() {
        List<l> packets;
        synchronized (pending) {
            packets = new ArrayList<l>(pending);
            pending.clear();
        }
        for (l packet : packets) {
            sendPacket(packet);
        }
    }

    /**
     * Connects at once, without waiting for a retry.
     */
    public void connectNow() {
        ConnectionManager.getInstance().start();
    }

    /**
     * The network changed: true connects at once; false lets a session that is still up go on,
     * and otherwise connects after the retry delay.
     */
    public void setNetworkAvailable(boolean available) {
        if (available) {
            connectNow();
        } else {
            ConnectionManager.getInstance().resume();
        }
    }

    /**
     * The user asked to reconnect (true) or the reconnection screen closed (false).
     */
    public void setReconnecting(boolean reconnecting) {
        if (reconnecting) {
            ConnectionManager.getInstance().reconnect();
        }
    }

    /**
     * The stored certificates were cleared: the connection is made again, so the server's are
     * checked again.
     */
    public void setRequireReauth(boolean requireReauth) {
        if (requireReauth) {
            ConnectionManager.getInstance().reconnect();
        }
    }

    /**
     * The user trusted the server's certificate: the connection that stopped at it is made again.
     */
    public void setCertificateAccepted(boolean accepted) {
        if (accepted) {
            connectNow();
        }
    }

    /**
     * The password to log in with: the one given for this run, else the stored one.
     */
    String getPassword() {
        return sessionPassword != null ? sessionPassword : Globals.getInstance().getPassword();
    }

    /**
     * The application or its connection changed state: the screens shown with a RefreshListener
     * are told on the main thread.
     */
    public void notifyStateChanged() {
        Globals.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RefreshListener listener : new ArrayList<RefreshListener>(
                        Globals.getInstance().getRegistered(RefreshListener.class))) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setAway(boolean away) {
        AppEventHandler.getInstance().setAway(away);
    }

    /**
     * The screen has been off for the away delay.
     */
    public void goAway() {
        setAway(true);
        refreshPresence();
    }

    /**
     * The screen has been off for the extended-away delay.
     */
    public void goXa() {
        AppEventHandler.getInstance().setXa();
        refreshPresence();
    }

    /**
     * Sends the user's presence again.
     */
    public void refreshPresence() {
        try {
            PresenceManager.getInstance().sendAvailablePresence();
        } catch (AuthException e) {
            AppLog.log(this, e);
        }
    }

    /**
     * Keeps the user's presence and status text and sends them.
     */
    public void setPresence(Presence presence, String status) {
        AppResources.setStatus(presence, status);
        refreshPresence();
    }

    /**
     * Stores the new password.
     */
    public void savePassword(String password) {
        savePassword(true, password);
    }

    /**
     * Uses password for this run and stores it when store is true.
     */
    public void savePassword(boolean store, String password) {
        sessionPassword = password;
        if (store) {
            Globals.getInstance().setPassword(password);
        }
        connectNow();
    }

    /**
     * Applies the user's edited profile: the name and the new photo's hash and address go out with
     * the presence (null or "" for unchanged), a status text is kept and sent.
     */
    public void updateProfile(String name, String status, String photoHash, String photoUrl) {
        if (!StringUtils.isEmpty(name)) {
            Globals.getInstance().setDisplayName(name);
        }
        if (status != null) {
            AppResources.setStatus(AppResources.getStatus(), status);
        }
        try {
            PresenceManager.getInstance().sendPresence(name, photoHash, photoUrl);
        } catch (AuthException e) {
            AppLog.log(this, e);
        }
    }

    @Override
    public void onClose() {
        ChatSettings connection;
        synchronized (this) {
            connection = chatSettings;
            chatSettings = null;
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}

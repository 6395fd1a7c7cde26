// Stands in for the obfuscated Smack 3 class XMPPConnection: a TCP connection with a reader and a
// writer thread, stream features, STARTTLS, in-band registration, SASL login, resource binding and
// session.
package org.jivesoftware.smack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jivesoftware.smack.c.GenericIQ;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.sasl.SASLAuthentication;
import org.xmlpull.v1.XmlPullParser;

public class I extends d_2 {
    private static final String STREAM_NS = "http://etherx.jabber.org/streams";
    private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String TLS_NS = "urn:ietf:params:xml:ns:xmpp-tls";
    private static final String STOP = new String("stop");

    private final ConnectionConfiguration config;
    private final SASLAuthentication saslAuthentication = new SASLAuthentication(this);
    private final LinkedBlockingQueue<String> outgoing = new LinkedBlockingQueue<String>();
    private Socket socket;
    private Thread writerThread;
    private volatile boolean connected;
    private volatile boolean authenticated;
    private volatile boolean closing;
    /** Whether the server answered STARTTLS with proceed; the plain stream's reader has ended then. */
    private boolean proceeded;
    private boolean wasConnected;
    private String user;
    /** The features of the current stream; null until they arrive. */
    private List<String> features;

    public I(ConnectionConfiguration config) {
        this.config = config;
    }

    /**
     * Opens the socket and the stream and waits for its features, going over to TLS when the
     * configuration asks for it; the first time, runs the creation hooks.
     */
    public void connect() throws K {
        connect(new InetSocketAddress(config.getHost(), config.getPort()));
    }

    /** As connect(), to one address the host was resolved to. */
    public synchronized void connect(InetSocketAddress address) throws K {
        if (connected) {
            return;
        }
        closing = false;
        outgoing.clear();
        try {
            socket = new Socket();
            socket.connect(address, (int) config.getReplyTimeout());
            connected = true;
            start(socket);
        } catch (IOException e) {
            connected = false;
            closeSocket();
            throw new K("Cannot connect to " + address, e);
        }
        try {
            openStream();
            ConnectionConfiguration.SecurityMode mode = config.getSecurityMode();
            if (mode != ConnectionConfiguration.SecurityMode.disabled && features.contains("starttls")) {
                startTls();
            } else if (mode == ConnectionConfiguration.SecurityMode.required) {
                throw new K("The server offers no TLS.");
            }
        } catch (K e) {
            disconnect();
            throw e;
        }
        if (!wasConnected) {
            wasConnected = true;
            fireConnectionCreated();
        }
    }

    /** Creates an account by in-band registration (XEP-0077); connected but not logged in. */
    public void createAccount(String username, String password) throws K {
        GenericIQ request = new GenericIQ("<query xmlns=\"jabber:iq:register\"><username>" + q.escape(username)
                + "</username><password>" + q.escape(password) + "</password></query>");
        request.a(g.b);
        request.setTo(b());
        sendAndWait(request);
    }

    /** Authenticates with SASL, restarts the stream, binds the resource and starts the session. */
    public void login(String username, String password, String resource) throws K {
        if (!connected) {
            throw new K("Not connected to the server.");
        }
        List<String> offered = new ArrayList<String>();
        for (String feature : features) {
            if (feature.startsWith("mechanism:")) {
                offered.add(feature.substring("mechanism:".length()));
            }
        }
        saslAuthentication.authenticate(username, password, offered, config.getReplyTimeout());
        openStream();
        GenericIQ bind = new GenericIQ("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\">"
                + (resource == null ? "" : "<resource>" + q.escape(resource) + "</resource>") + "</bind>");
        bind.a(g.b);
        user = ((GenericIQ) sendAndWait(bind)).getValue("jid");
        if (features.contains("session")) {
            GenericIQ session = new GenericIQ("<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
            session.a(g.b);
            sendAndWait(session);
        }
        authenticated = true;
        makeCurrent();
    }

    /** Closes the stream and the socket; listeners are told connectionClosed. */
    public void disconnect() {
        Thread writer;
        Socket current;
        synchronized (this) {
            if (socket == null) {
                return;
            }
            closing = true;
            if (connected) {
                outgoing.add("</stream:stream>");
            }
            outgoing.add(STOP);
            writer = writerThread;
            current = socket;
        }
        try {
            writer.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        closed(current, null);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** Whether login succeeded and the connection is still up. */
    public boolean h() {
        return authenticated && connected;
    }

    /** The full JID bound at login. */
    public String getUser() {
        return user;
    }

    @Override
    public String b() {
        return config.getServiceName();
    }

    @Override
    protected long getReplyTimeout() {
        return config.getReplyTimeout();
    }

    @Override
    public void a(l packet) {
        if (!connected) {
            throw new IllegalStateException("Not connected to the server.");
        }
        outgoing.add(packet.toXML());
    }

    /** Starts the writer and the reader thread on the socket's streams. */
    private void start(final Socket current) throws IOException {
        final Reader reader = new InputStreamReader(current.getInputStream(), StandardCharsets.UTF_8);
        final Writer writer = new OutputStreamWriter(current.getOutputStream(), StandardCharsets.UTF_8);
        writerThread = new Thread(() -> writeLoop(current, writer), "xmpp-writer");
        writerThread.setDaemon(true);
        writerThread.start();
        Thread readerThread = new Thread(() -> readLoop(current, reader), "xmpp-reader");
        readerThread.setDaemon(true);
        readerThread.start();
    }

    /**
     * STARTTLS: once the server answers proceed, the plain stream's threads have ended; the socket
     * is wrapped in TLS, checked by the configuration's trust manager, and the stream starts again
     * over it.
     */
    private void startTls() throws K {
        synchronized (this) {
            proceeded = false;
        }
        outgoing.add("<starttls xmlns=\"" + TLS_NS + "\"/>");
        outgoing.add(STOP);
        if (!await(() -> proceeded)) {
            throw new K("The server did not proceed with TLS.");
        }
        try {
            writerThread.join(config.getReplyTimeout());
            SSLContext context = SSLContext.getInstance("TLS");
            X509TrustManager trustManager = config.getTrustManager();
            context.init(null, trustManager == null ? null : new TrustManager[] {trustManager}, null);
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(socket, b(), socket.getPort(), true);
            tls.startHandshake();
            synchronized (this) {
                socket = tls;
            }
            start(tls);
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new K("TLS failed: " + e.getMessage(), e);
        }
        openStream();
    }

    /** Sends a stream header and waits for the new stream's features. */
    private void openStream() throws K {
        synchronized (this) {
            features = null;
        }
        outgoing.add("<?xml version='1.0'?><stream:stream to=\"" + q.escape(b())
                + "\" xmlns=\"jabber:client\" xmlns:stream=\"" + STREAM_NS + "\" version=\"1.0\">");
        if (!await(() -> features != null)) {
            throw new K(connected ? "No stream features from the server." : "Connection closed by the server.");
        }
    }

    /**
     * Waits until done holds (told by the reader's notifyAll), the connection closes or the reply
     * timeout passes; returns whether done holds.
     */
    private synchronized boolean await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + config.getReplyTimeout();
        while (!done.getAsBoolean() && connected && System.currentTimeMillis() < deadline) {
            try {
                wait(Math.max(1, deadline - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return done.getAsBoolean();
    }

    private void writeLoop(Socket current, Writer writer) {
        try {
            while (true) {
                String xml = outgoing.take();
                if (xml == STOP) {
                    writer.flush();
                    return;
                }
                writer.write(xml);
                if (outgoing.isEmpty()) {
                    writer.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            closed(current, e);
        }
    }

    private void readLoop(Socket current, Reader reader) {
        try {
            XmlPullParser parser = n.newParser();
            parser.setInput(reader);
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT || event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                    closed(current, closing ? null : new IOException("Stream closed by the server."));
                    return;
                }
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                    continue;
                }
                String name = parser.getName();
                String namespace = parser.getNamespace();
                if (STREAM_NS.equals(namespace) && "features".equals(name)) {
                    List<String> list = readFeatures(parser);
                    synchronized (this) {
                        features = list;
                        notifyAll();
                    }
                } else if (TLS_NS.equals(namespace) && "proceed".equals(name)) {
                    // The TLS handshake follows on this socket: connect() takes it over from here.
                    synchronized (this) {
                        proceeded = true;
                        notifyAll();
                    }
                    return;
                } else if (STREAM_NS.equals(namespace) && "error".equals(name)) {
                    closed(current, new IOException("Stream error: " + n.readXml(parser)));
                    return;
                } else if (SASL_NS.equals(namespace)) {
                    String xml = n.readXml(parser);
                    if ("success".equals(name)) {
                        // The server restarts the stream after this, so a fresh parser reads it.
                        parser = n.newParser();
                        parser.setInput(reader);
                        saslAuthentication.succeeded();
                    } else {
                        saslAuthentication.failed(xml);
                    }
                } else {
                    Packet packet;
                    try {
                        packet = n.parseStanza(parser);
                    } catch (RuntimeException e) {
                        // A provider failed on this stanza: it is dropped and the stream goes on.
                        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == 2)) {
                            parser.next();
                        }
                        continue;
                    }
                    if (packet != null) {
                        processPacket(packet);
                    }
                }
            }
        } catch (Exception e) {
            closed(current, closing ? null : e);
        }
    }

    /** Features as strings: "mechanism:NAME", "bind", "session" (when required), "register". */
    private static List<String> readFeatures(XmlPullParser parser) throws Exception {
        List<String> list = new ArrayList<String>();
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            String name = parser.getName();
            if ("mechanisms".equals(name)) {
                int mechanisms = parser.getDepth();
                while (n.next(parser, mechanisms)) {
                    list.add("mechanism:" + n.readText(parser).trim());
                }
            } else if ("session".equals(name)) {
                if (!n.readXml(parser).contains("<optional")) {
                    list.add("session");
                }
            } else {
                list.add(name);
                n.readXml(parser);
            }
        }
        return list;
    }

    /** Ends the connection on this socket, unless a later connect() replaced it. */
    private void closed(Socket current, Exception error) {
        synchronized (this) {
            if (socket == null || socket != current) {
                return;
            }
            connected = false;
            authenticated = false;
            outgoing.add(STOP);
            closeSocket();
            notifyAll();
        }
        saslAuthentication.closed();
        fireConnectionClosed(error);
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        socket = null;
    }
}

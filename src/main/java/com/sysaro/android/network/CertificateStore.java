package com.sysaro.android.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaro.android.Globals;

import java.util.HashMap;
import java.util.Map;

/**
 * Server certificates waiting for the user's decision, and the ones the user trusted, by host and
 * {@link CertificateType}.
 */
public final class CertificateStore {

    private static final String PREFS = "com.sysaro.android.certificates";

    private static final CertificateStore instance;

    static {
        instance = new CertificateStore();
        Globals.getInstance().register(instance);
    }

    public static CertificateStore getInstance() {
        return instance;
    }

    private final Map<String, CertificateInfo> pending = new HashMap<String, CertificateInfo>();

    private CertificateStore() {
    }

    /**
     * The host as shown to the user.
     */
    public static String formatHost(String host) {
        return host == null ? "" : host.toLowerCase();
    }

    /**
     * The certificate waiting for a decision for host and type, or null.
     */
    public synchronized CertificateInfo getCertificate(String host, CertificateType type) {
        return pending.get(key(host, type));
    }

    /**
     * Keeps a certificate that the connection's TLS check did not accept until the user decides.
     */
    public synchronized void add(CertificateInfo certificate) {
        pending.put(key(certificate.getHost(), certificate.getType()), certificate);
    }

    /**
     * Whether the user trusted this certificate for its host and type.
     */
    public synchronized boolean isTrusted(CertificateInfo certificate) {
        return certificate.getFingerprint().equals(
                prefs().getString(key(certificate.getHost(), certificate.getType()), null));
    }

    /**
     * Trusts the waiting certificate for host and type, by its fingerprint.
     */
    public synchronized void trust(String host, CertificateType type) {
        CertificateInfo certificate = pending.remove(key(host, type));
        if (certificate != null) {
            prefs().edit().putString(key(host, type), certificate.getFingerprint()).commit();
        }
    }

    public synchronized void reject(String host, CertificateType type) {
        pending.remove(key(host, type));
    }

    /**
     * Forgets every trusted certificate.
     */
    public synchronized void clear() {
        pending.clear();
        prefs().edit().clear().commit();
    }

    private static String key(String host, CertificateType type) {
        return formatHost(host) + "/" + type.name();
    }

    private static SharedPreferences prefs() {
        return Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

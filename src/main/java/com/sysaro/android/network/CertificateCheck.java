package com.sysaro.android.network;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.ui.CertificateConfirmation;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS check of the account's connection. A server certificate that the system does not
 * accept for the domain passes only when the user trusted it; otherwise it waits in
 * {@link CertificateStore} for the user's decision, {@link CertificateConfirmation} asks for it,
 * and the connection fails.
 */
final class CertificateCheck implements X509TrustManager {

    private final String host;

    CertificateCheck(String host) {
        this.host = host;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not checked.");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateType type = getType(chain, authType);
        if (type == null) {
            return;
        }
        CertificateInfo certificate = new CertificateInfo(host, type, chain[0]);
        if (CertificateStore.getInstance().isTrusted(certificate)) {
            return;
        }
        CertificateStore.getInstance().add(certificate);
        Globals.getInstance().startActivity(CertificateConfirmation.createIntent(Globals.getInstance(), host, type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        throw new CertificateException("The " + type + " certificate of " + host + " waits for the user.");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Why the certificate is not accepted for the host, or null when it is.
     */
    private CertificateType getType(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            chain[0].checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            return CertificateType.expired;
        }
        try {
            getSystemTrust().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            boolean selfSigned = chain.length == 1
                    && chain[0].getSubjectX500Principal().equals(chain[0].getIssuerX500Principal());
            return selfSigned ? CertificateType.selfSigned : CertificateType.invalidChain;
        }
        return isIssuedForHost(chain[0]) ? null : CertificateType.invalidTarget;
    }

    /**
     * Whether one of the certificate's DNS names is the host; "*." covers one label.
     */
    private boolean isIssuedForHost(X509Certificate certificate) throws CertificateException {
        String host = this.host.toLowerCase(Locale.ROOT);
        Collection<List<?>> names = certificate.getSubjectAlternativeNames();
        if (names != null) {
            for (List<?> name : names) {
                String dns = Integer.valueOf(2).equals(name.get(0)) ? ((String) name.get(1)).toLowerCase(Locale.ROOT) : "";
                if (dns.equals(host) || dns.startsWith("*.") && host.indexOf('.') > 0
                        && dns.substring(1).equals(host.substring(host.indexOf('.')))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The system's trust in certificate authorities.
     */
    private static X509TrustManager getSystemTrust() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }
}

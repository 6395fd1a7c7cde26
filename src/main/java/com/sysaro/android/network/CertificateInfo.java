package com.sysaro.android.network;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * A server certificate that was not accepted, with the host it came from and why.
 */
public final class CertificateInfo {

    private final String host;
    private final CertificateType type;
    private final X509Certificate certificate;

    public CertificateInfo(String host, CertificateType type, X509Certificate certificate) {
        this.host = host;
        this.type = type;
        this.certificate = certificate;
    }

    public String getHost() {
        return host;
    }

    public CertificateType getType() {
        return type;
    }

    public String getSubject() {
        return certificate.getSubjectX500Principal().getName();
    }

    public String getIssuer() {
        return certificate.getIssuerX500Principal().getName();
    }

    public String getSerialNumber() {
        return certificate.getSerialNumber().toString(16);
    }

    public String getValidFrom() {
        return certificate.getNotBefore().toString();
    }

    public String getValidTo() {
        return certificate.getNotAfter().toString();
    }

    public String getSignatureAlgorithm() {
        return certificate.getSigAlgName();
    }

    /**
     * The SHA-1 fingerprint in hex pairs separated by ':'.
     */
    public String getFingerprint() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                if (text.length() > 0) {
                    text.append(':');
                }
                text.append(String.format("%02X", b & 0xff));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return "";
        }
    }

    public String getPublicKey() {
        return certificate.getPublicKey().getAlgorithm();
    }

    public String getVersion() {
        return String.valueOf(certificate.getVersion());
    }
}

package com.sysaro.android.emoji;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a session only if its certificate is valid for the upload host.
 */
final class UploadHostnameVerifier implements HostnameVerifier {

    UploadHostnameVerifier(ServerApi api) {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify("upload.nimbus.example", session);
    }
}

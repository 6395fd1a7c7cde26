package com.sysaro.android.emoji;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a session only if its certificate is valid for the app's server, whose name is hidden.
 */
final class ServerHostnameVerifier implements HostnameVerifier {

    ServerHostnameVerifier(ServerApi api) {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(Crypto.decrypt(""), session);
    }
}

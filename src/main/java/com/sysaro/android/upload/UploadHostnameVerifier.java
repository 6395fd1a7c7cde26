package com.sysaro.android.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class UploadHostnameVerifier implements HostnameVerifier {
   UploadHostnameVerifier(UploadTask task) {
   }

   // Accepts the session only if its certificate is valid for the upload host.
   @Override
   public final boolean verify(String hostname, SSLSession session) {
      // The default verifier checks the fixed upload host, whatever hostname the connection
      // reports.
      return HttpsURLConnection.getDefaultHostnameVerifier().verify("upload.chat.example", session);
   }
}

package com.sysaro.android.emoji;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Client of the app's SMS verification server, whose address is hidden
 * ({@link Crypto#decrypt(String)}); a request that cannot be made returns null.
 */
public final class VerificationApiClient {

    private VerificationApiClient() {
    }

    /**
     * The number the verification SMS goes to; null when the server cannot be asked.
     */
    public static String requestNumber() {
        String response = get(Crypto.decrypt("") + Crypto.decrypt(""));
        return response == null ? null : value(response, "number");
    }

    /**
     * The phone number the server verified for this device ID, or null while there is none.
     * extra, when not null, is appended to the query as it is.
     */
    public static String executeRequest(String deviceId, Object extra) {
        String response = get(Crypto.decrypt("") + Crypto.decrypt("") + "?&deviceid="
                + HttpRequestSender.encode(deviceId) + (extra == null ? "" : "&" + extra));
        return response == null ? null : value(response, "phone");
    }

    private static String value(String response, String name) {
        try {
            String value = new JSONObject(response).optString(name, null);
            return StringUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            String body = HttpRequestSender.read(connection);
            connection.disconnect();
            return code == 200 ? body : null;
        } catch (Exception e) {
            DebugLog.log("=== VERIFICATION REQUEST FAILED: " + e);
            return null;
        }
    }
}

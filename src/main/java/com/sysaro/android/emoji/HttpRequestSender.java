package com.sysaro.android.emoji;

import com.google.gson.Gson;
import com.sysaro.android.entity.StickerPackage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the app's server for the ID check, the password-reset mail and the sticker catalogue.
 * The server's address is hidden ({@link Crypto#decrypt(String)}); a request that cannot be made
 * ends in the error result.
 */
public final class HttpRequestSender {

    private final String baseUrl = Crypto.decrypt("");
    private final String userPath = Crypto.decrypt("");
    private final String resetPath = Crypto.decrypt("");
    private final String stickerPath = Crypto.decrypt("");
    private String errorMessage = "";

    /**
     * 1 when the e-mail is already registered, 0 when it is free (the message says why), -1 when
     * the check failed.
     */
    public int checkSysaroId(String email) {
        return result(get(baseUrl + userPath + "?&email=" + encode(email)));
    }

    /**
     * Asks the server to mail a password-reset link: 1 sent, 0 refused, -1 failed.
     */
    public int requestPasswordReset(String email) {
        return result(get(baseUrl + resetPath + "?&email=" + encode(email)));
    }

    /**
     * The sticker packages of a category ("featured", "new", ...); null when the request failed.
     */
    public ArrayList<StickerPackage> getPackages(String category) {
        String response = get(baseUrl + stickerPath + "?&category=" + encode(category));
        if (response == null) {
            return null;
        }
        ArrayList<StickerPackage> packages = new ArrayList<StickerPackage>();
        try {
            JSONArray items = new JSONObject(response).optJSONArray("packages");
            for (int i = 0; items != null && i < items.length(); i++) {
                packages.add(new Gson().fromJson(items.getJSONObject(i).toString(), StickerPackage.class));
            }
        } catch (Exception e) {
            errorMessage = String.valueOf(e.getMessage());
            return null;
        }
        return packages;
    }

    /**
     * The server's message of the last refused or failed request; "" when there is none.
     */
    public CharSequence getErrorMessage() {
        return errorMessage;
    }

    private int result(String response) {
        if (response == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("result"))) {
                return 1;
            }
            errorMessage = json.optString("message");
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            String body = read(connection);
            DebugLog.log("=== GET REQUEST: " + url + " -> " + code);
            if (code != 200) {
                errorMessage = "Error " + code;
            }
            return body;
        } catch (Exception e) {
            DebugLog.log("=== GET FAILED: " + url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The body of the connection's response, its lines joined: the content on 200, else the error
     * stream's ("" when there is none).
     */
    public static String read(HttpURLConnection connection) throws IOException {
        InputStream stream = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
        StringBuilder body = new StringBuilder();
        if (stream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    body.append(line);
                }
            } finally {
                reader.close();
            }
        }
        return body.toString();
    }

    /**
     * The value URL-encoded as UTF-8; null gives "".
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

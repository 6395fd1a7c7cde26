package com.sysaro.android.core.auth;

import android.net.Uri;

import com.sysaro.android.R;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.alarm.AuthMethod;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.emoji.HttpRequestSender;
import com.sysaro.android.emoji.StringUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The OAuth steps after the sign-in page: spotting the redirect and trading the code for a token
 * at the provider, whose addresses are hidden.
 */
public final class OAuthHelper {

    private static final OAuthHelper instance = new OAuthHelper();

    public static OAuthHelper getInstance() {
        return instance;
    }

    private OAuthHelper() {
    }

    /**
     * Whether the page is the provider's redirect, which carries the code.
     */
    public boolean isRedirect(AuthMethod method, Uri uri) {
        String redirect = Crypto.decrypt("");
        return !StringUtils.isEmpty(redirect) && uri.toString().startsWith(redirect);
    }

    /**
     * Trades the code for a refresh token; AuthException when the provider cannot be asked.
     */
    public String requestToken(AuthMethod method, String code) throws AuthException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Crypto.decrypt("")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("grant_type=authorization_code&code=" + URLEncoder.encode(code, "UTF-8")).getBytes("UTF-8"));
            out.close();
            return new JSONObject(HttpRequestSender.read(connection)).getString("refresh_token");
        } catch (Exception e) {
            throw new AuthException(R.string.NOT_CONNECTED);
        }
    }
}

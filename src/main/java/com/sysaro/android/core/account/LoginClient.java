package com.sysaro.android.core.account;

import com.sysaro.android.Globals;
import com.sysaro.android.core.RequestException;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.entity.User;

/**
 * Logs in to the app's server with the ID the user entered (Globals' Sysaro ID).
 */
public final class LoginClient {

    private static final LoginClient instance = new LoginClient();

    /**
     * The domain of the XMPP accounts.
     */
    private static final String DOMAIN = "messenger.example";

    public static LoginClient getInstance() {
        return instance;
    }

    private LoginClient() {
    }

    /**
     * Logs the stored ID in with password from the device deviceId and returns the account;
     * ServerApi keeps the account's details in Globals.
     */
    public String login(String password, String deviceId) throws RequestException {
        String id = Globals.getInstance().getKlikId();
        User user = new ServerApi(false).login(id, password, deviceId, null);
        if (user == null || user.username == null) {
            throw new RequestException("Login failed for " + id);
        }
        Globals.getInstance().setJid(user.username + "@" + DOMAIN);
        return user.username;
    }
}

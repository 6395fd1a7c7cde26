package com.sysaro.android.core.account;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.RequestException;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.network.SessionManager;

import org.jivesoftware.smack.K;

/**
 * Logs in with the ID the user entered (Globals' Sysaro ID): the XMPP server checks the password,
 * then the account is stored, so the session logs in with it.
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
     * Logs the stored ID in with password from the device deviceId and returns the account.
     * The app's server is told the device and gives the profile (ServerApi keeps it in Globals);
     * when it cannot be asked, the XMPP login stands on its own. RequestException when the
     * server cannot be reached or refuses the password.
     */
    public String login(String password, String deviceId) throws RequestException {
        String id = Globals.getInstance().getKlikId();
        String jid = id + "@" + DOMAIN;
        ChatSettings connection = SessionManager.createConnection(jid);
        try {
            connection.connect();
            connection.login(id, password, null);
        } catch (K e) {
            throw new RequestException("Login failed for " + id, e);
        } finally {
            connection.disconnect();
        }
        if (new ServerApi(false).login(id, password, deviceId, null) == null) {
            AppLog.log(this, "no profile from the app's server for " + id);
        }
        Globals.getInstance().setJid(jid);
        Globals.getInstance().setPassword(password);
        return id;
    }
}

package com.sysaro.android.core.extensions.discovery;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.network.SessionManager;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smackx.s;

/**
 * The features the account's server offers (its disco#info).
 */
public final class FeatureRegistry {

    private static final FeatureRegistry instance = new FeatureRegistry();

    public static FeatureRegistry getInstance() {
        return instance;
    }

    private FeatureRegistry() {
    }

    /**
     * Whether the server offers feature; false when it cannot be asked.
     */
    public boolean supports(String feature) {
        d_2 connection = SessionManager.getInstance().getConnection();
        if (connection == null || !connection.isConnected()) {
            return false;
        }
        try {
            return s.a().e(connection.b()).c(feature);
        } catch (K e) {
            AppLog.log(this, e);
            return false;
        }
    }
}

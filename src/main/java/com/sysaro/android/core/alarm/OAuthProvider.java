package com.sysaro.android.core.alarm;

import com.sysaro.android.emoji.Crypto;

/**
 * The sign-in pages of the OAuth providers, whose addresses are hidden.
 */
public final class OAuthProvider {

    private static final OAuthProvider instance = new OAuthProvider();

    public static OAuthProvider getInstance() {
        return instance;
    }

    private OAuthProvider() {
    }

    /**
     * The page the user signs in on.
     */
    public String getAuthUrl(AuthMethod method) {
        return Crypto.decrypt("");
    }
}

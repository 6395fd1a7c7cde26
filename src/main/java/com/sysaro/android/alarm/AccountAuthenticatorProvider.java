package com.sysaro.android.alarm;

/**
 * Preloaded by Globals when contacts access is granted; the Android account (authenticator) of
 * the app is its part.
 */
public final class AccountAuthenticatorProvider {

    private AccountAuthenticatorProvider() {
    }
}

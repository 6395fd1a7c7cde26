package com.sysaro.android.data;

import com.sysaro.android.Globals;

/**
 * Whether the user registered with a verified phone number, so contacts can be found by the
 * numbers of the address book.
 */
public final class RegistrationManager {

    private static volatile boolean registered;

    private RegistrationManager() {
    }

    /**
     * Reads the registration state again.
     */
    public static void load() {
        registered = Globals.getInstance().hasVerifiedPhone();
    }

    /**
     * The state as of the last {@link #load()}.
     */
    public static boolean isRegistered() {
        return registered;
    }
}

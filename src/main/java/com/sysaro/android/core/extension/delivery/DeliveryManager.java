package com.sysaro.android.core.extension.delivery;

/**
 * Preloaded by Globals with the managers; no code uses a member of it yet.
 */
public final class DeliveryManager {

    private DeliveryManager() {
    }
}

package com.sysaro.android.core.extension.delivery;

/**
 * Preloaded by Globals with the tables; no code uses a member of it yet.
 */
public final class DeliveryTable {

    private DeliveryTable() {
    }
}

package com.sysaro.android.core.network;

/**
 * Whether a connection must, may or does not use TLS.
 */
public enum SecurityRequirement {
    required,
    enabled,
    disabled
}

package com.sysaro.android.core.session.crypto;

/**
 * Whether a chat is encrypted.
 */
public enum EncryptionMode {
    plain,
    encrypted,
    finished
}

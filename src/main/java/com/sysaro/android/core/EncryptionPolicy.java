package com.sysaro.android.core;

/**
 * Whether chats must be encrypted.
 */
public enum EncryptionPolicy {
    disabled,
    manual,
    required
}

package com.sysaro.android.core.alarm;

/**
 * The ways to sign in through OAuth; OAuthActivity takes the ordinal.
 */
public enum AuthMethod {
    messenger
}

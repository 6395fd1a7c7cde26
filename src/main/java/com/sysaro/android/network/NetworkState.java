/*
 * The three network states that NetworkMonitor reports through getState.
 */
package com.sysaro.android.network;

public enum NetworkState {
    available,
    suspended,
    unavailable
}

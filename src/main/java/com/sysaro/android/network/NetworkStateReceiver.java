package com.sysaro.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by NetworkMonitor while the service runs: hands each connectivity change to it with
 * the active network.
 */
final class NetworkStateReceiver extends BroadcastReceiver {

    private final NetworkMonitor monitor;

    NetworkStateReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.onNetworkChanged(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo());
    }
}

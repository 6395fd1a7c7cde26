/*
 * Tracks the device's active network and turns connectivity broadcasts into an available,
 * suspended or unavailable state, which it tells to ConnectionState and SessionManager. A single
 * instance is built and registered with Globals when the class loads. start registers the receiver
 * and applies the lock settings, and stop undoes both. onNetworkChanged compares the new type and
 * suspension with the last values it stored, and it acts only when one of them differs.
 */
package com.sysaro.android.network;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.ConnectivityListener;
import com.sysaro.android.core.NetworkListener;

public class NetworkMonitor implements NetworkListener, ConnectivityListener {
    /**
     * Field initializers run before the static block, so the instance exists when Globals
     * registers it.
     */
    private static final NetworkMonitor INSTANCE = new NetworkMonitor(Globals.getInstance());
    private final ConnectivityManager connectivityManager;
    private final WifiManager.WifiLock wifiLock;
    private final PowerManager.WakeLock wakeLock;
    private boolean suspended;
    /**
     * Null means no connected or suspended network; otherwise it holds the NetworkInfo type of the
     * last network seen.
     */
    private Integer networkType;
    private NetworkState state;
    private final NetworkStateReceiver receiver = new NetworkStateReceiver(this);

    static {
        Globals.getInstance().register(INSTANCE);
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    private NetworkMonitor(Globals context) {
        // The service names are the standard Context keys for the connectivity, wifi and power
        // services.
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        // Seeds the stored type and suspension from the current network, so the first change event
        // is compared against the real starting state.
        this.networkType = getNetworkType(networkInfo);
        this.suspended = isSuspended(networkInfo);
        this.wifiLock = ((WifiManager) context.getSystemService("wifi")).createWifiLock(WifiManager.WIFI_MODE_FULL, "Sysaro Wifi Lock");
        // Without reference counting, one release undoes any number of acquires, so calling
        // updateWifiLock or updateWakeLock again and again never builds up holds.
        this.wifiLock.setReferenceCounted(false);
        this.wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Sysaro Wake Lock");
        this.wakeLock.setReferenceCounted(false);
        // The state starts as available even when the network read just above is missing or
        // suspended.
        this.state = NetworkState.available;
    }

    private static Integer getNetworkType(NetworkInfo networkInfo) {
        // A network counts only when it is CONNECTED or SUSPENDED; a null info or any other state
        // gives a null type.
        boolean z = networkInfo != null && (NetworkInfo.State.CONNECTED == networkInfo.getState() || NetworkInfo.State.SUSPENDED == networkInfo.getState());
        return z ? Integer.valueOf(networkInfo.getType()) : null;
    }

    private static boolean isSuspended(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.SUSPENDED;
    }

    public final NetworkState getState() {
        return this.state;
    }

    @Override
    public final void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver gets background-data and connectivity-change intents from here until stop
        // unregisters it.
        Globals.getInstance().registerReceiver(receiver, intentFilter);
        updateWakeLock();
        updateWifiLock();
    }

    @Override
    public final void stop() {
        Globals.getInstance().unregisterReceiver(receiver);
        // Both locks are released at stop whatever the settings were; because they are not
        // reference counted, this works even if they were never acquired.
        this.wakeLock.release();
        this.wifiLock.release();
    }

    public final void onNetworkChanged(NetworkInfo networkInfo) {
        AppLog.debug(this, "Network Info: " + networkInfo);
        Integer networkType;
        boolean z;
        if (networkInfo != null) {
            networkType = getNetworkType(networkInfo);
            z = isSuspended(networkInfo);
        } else {
            // A missing NetworkInfo is recorded as suspended with no type, so a later call with a
            // null type and no suspension still counts as a change.
            z = true;
            networkType = null;
        }
        // Integers are compared with ==, so equality here depends on both values being the same
        // object or both being null.
        if (this.networkType == networkType) {
            if (this.suspended == z) {
                AppLog.debug(this, "State does not changed.");
            } else if (z) {
                this.state = NetworkState.suspended;
                AppLog.debug(this, "Suspend");
            } else {
                this.state = NetworkState.available;
                AppLog.debug(this, "Resume");
                ConnectionState.getInstance().onNetworkAvailable();
                SessionManager.getInstance().setNetworkAvailable(false);
            }
        } else {
            // A suspended network of a new type is treated as unavailable.
            if (z) {
                // The new type is dropped too, so the branch below reports unavailable and the
                // stored state becomes no type and not suspended.
                z = false;
                networkType = null;
            }
            if (networkType == null) {
                this.state = NetworkState.unavailable;
                AppLog.debug(this, "Unavailable");
                SessionManager.getInstance().setNetworkAvailable(false);
            } else {
                int intValue = networkType.intValue();
                this.state = NetworkState.available;
                AppLog.debug(this, "Available");
                ConnectionState.getInstance().onNetworkAvailable();
                // Type 1 is ConnectivityManager.TYPE_WIFI; only a new Wi-Fi network triggers
                // connectNow, and any other type passes false to setNetworkAvailable.
                if (intValue == 1) {
                    SessionManager.getInstance().connectNow();
                } else {
                    SessionManager.getInstance().setNetworkAvailable(false);
                }
            }
        }
        // Stored last, so the next event is compared against what was just handled, including the
        // cleared values set above.
        this.networkType = networkType;
        this.suspended = z;
    }

    public final void updateWifiLock() {
        // Follows the current setting every time; turning the setting off releases a lock that is
        // held.
        if (AppResources.isWifiLockEnabled()) {
            this.wifiLock.acquire();
        } else {
            this.wifiLock.release();
        }
    }

    public final void updateWakeLock() {
        if (AppResources.isWakeLockEnabled()) {
            this.wakeLock.acquire();
        } else {
            this.wakeLock.release();
        }
    }
}

package com.sysaro.android.network;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Started by a connectivity change while the server cannot be reached, the session waits
 * and retries; when wifi comes up (NetworkMonitor's receiver) it connects at once.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Test
    public void wifiConnectsTheWaitingSession() throws Exception {
        AppTestSupport.useTestServer();
        String id = "net" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.register(id, "secret1").disconnect();
        Globals app = Globals.getInstance();
        app.setJid(id + "@messenger.example");
        app.setPassword("secret1");
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("connection_port", String.valueOf(closed)).commit();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.runAppService();
        waitUntil("the failed attempt", () -> ShadowLog.getLogsForTag("ConnectionManager").stream()
                .anyMatch(log -> log.msg.startsWith("cannot connect to")));
        assertFalse(SessionManager.getInstance().getConnection().h());

        AppTestSupport.useTestServer();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("logged in", () -> SessionManager.getInstance().getConnection().h());
    }
}

package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.network.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * With TLS required, as it is unless set otherwise, the server's self-signed certificate stops
 * the connection and asks the user; rejected, the session stays logged out; asked again when the
 * network comes back, its details shown and trusted, the session logs in over TLS.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateConfirmationTest {

    @Test
    public void trustedCertificateLetsTheSessionLogIn() throws Exception {
        AppTestSupport.useTestServer();
        Globals app = Globals.getInstance();
        // TLS as on a fresh install, where the setting is left as it comes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("connection_security").commit();
        String id = "tls" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.register(id, "secret1").disconnect();
        app.setJid(id + "@messenger.example");
        app.setPassword("secret1");

        Robolectric.buildActivity(LoadActivity.class).setup();
        AppTestSupport.runAppService();
        CertificateConfirmation dialog = confirmation(app);
        assertTrue(AppTestSupport.visibleTexts(dialog).contains(
                "The server certificate is self-signed for messenger.example. Trust it anyway?"));
        dialog.findViewById(android.R.id.button2).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(SessionManager.getInstance().getConnection().isConnected());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        dialog = confirmation(app);
        dialog.findViewById(android.R.id.button3).performClick();
        assertTrue(AppTestSupport.visibleTexts(dialog).stream().anyMatch(text -> text.contains("Subject: CN=messenger.example")));
        dialog.findViewById(android.R.id.button1).performClick();
        waitUntil("logged in over TLS", () -> SessionManager.getInstance().getConnection().h());
    }

    private static CertificateConfirmation confirmation(Globals app) {
        waitUntil("the certificate asked", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CertificateConfirmation.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CertificateConfirmation.class, intent).setup().get();
    }
}

package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.fragments.SettingsFragment;
import com.sysaro.xml.time.TimeQuery;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.c.w;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smackx.b.M;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * An existing ID logs in from its screen; a wrong password stays on the screen with
 * the error logged; the right one opens the main screen, whose service connects the session,
 * loads the roster, sends the presence the server hands to the account's other resource, and
 * answers pings and time requests; the device check fails at the hidden server and the
 * account stays logged in, and a logout wipes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginConnectsTheSession() throws Exception {
        AppTestSupport.useTestServer();
        String id = "login" + Long.toString(System.nanoTime(), 36);
        String jid = id + "@messenger.example";
        // The account and a second resource of it, which the server tells the app's presence.
        I probe = AppTestSupport.register(id, "secret1");
        probe.login(id, "secret1", "probe");
        v roster = new v();
        roster.a(g.b);
        roster.a(new w("friend@messenger.example", "Friend"));
        probe.sendAndWait(roster);
        probe.a(new n(p.available));
        PacketCollector presences = probe.createPacketCollector(
                packet -> packet instanceof n && (jid + "/Sysaro").equals(packet.getFrom()));

        LoginBySysaroID login = Robolectric.buildActivity(LoginBySysaroID.class).setup().get();
        ((EditText) login.findViewById(R.id.klikIdEdTxt)).setText(id);
        ((EditText) login.findViewById(R.id.passwordEdTxt)).setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();
        waitUntil("the failed login logged", () -> ShadowLog.getLogsForTag("LoginBySysaroID").stream()
                .anyMatch(log -> log.type == Log.ERROR));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Globals.getInstance().getJid());

        ((EditText) login.findViewById(R.id.passwordEdTxt)).setText("secret1");
        login.findViewById(R.id.loginBtn).performClick();
        waitUntil("the login screen closed", login::isFinishing);
        assertEquals(jid, Globals.getInstance().getJid());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The main screen puts the loading screen over itself, which starts the service.
        MainActivity mainActivity = (MainActivity) AppTestSupport.launch(main);
        Intent load;
        do {
            load = shadowOf(mainActivity).getNextStartedActivity();
        } while (!LoadActivity.class.getName().equals(load.getComponent().getClassName()));
        LoadActivity loadActivity = (LoadActivity) AppTestSupport.launch(load);
        AppTestSupport.runAppService();
        waitUntil("the loading screen closed", loadActivity::isFinishing);
        waitUntil("the presence at the server", () -> presences.nextResult(50) != null);
        assertTrue(SessionManager.getInstance().getConnection().h());
        waitUntil("the roster loaded", () -> RosterManager.getInstance().findEntry("friend@messenger.example") != null);
        // The session answers pings and time requests.
        M ping = new M();
        ping.setTo(jid + "/Sysaro");
        probe.sendAndWait(ping);
        TimeQuery time = new TimeQuery();
        time.setTo(jid + "/Sysaro");
        assertTrue(((TimeQuery) probe.sendAndWait(time)).isComplete());
        // The device check at the app's hidden server fails, which leaves the session logged in.
        waitUntil("the device check", () -> ShadowLog.getLogsForTag("Sysaro").stream()
                .anyMatch(log -> log.msg.equals("=== GET FAILED: /" + id)));
        assertEquals(jid, Globals.getInstance().getJid());
        // A logout with the settings page open wipes the account, notes the conflict and ends
        // the process.
        mainActivity.openDrawerItem(6);
        waitUntil("the settings page", () -> mainActivity.getFragmentManager().findFragmentByTag(SettingsFragment.TAG).isResumed());
        Globals.getInstance().logout(true);
        assertEquals("", Globals.getInstance().getJid());
        assertTrue(Globals.getInstance().isConflictLogin());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        probe.disconnect();
    }
}

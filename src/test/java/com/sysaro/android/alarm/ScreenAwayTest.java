package com.sysaro.android.alarm;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.receiver.GoAwayReceiver;
import com.sysaro.android.receiver.GoXaReceiver;

import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.o;
import org.jivesoftware.smack.c.p;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * After boot the service logs the stored account in; with the screen off the go-away
 * alarm sends an away presence and the extended-away alarm xa, and the screen coming on cancels
 * the alarms and sends available.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenAwayTest {

    @Test
    public void screenOffSendsAway() throws Exception {
        AppTestSupport.useTestServer();
        String id = "away" + Long.toString(System.nanoTime(), 36);
        String jid = id + "@messenger.example";
        I probe = AppTestSupport.register(id, "secret1");
        probe.login(id, "secret1", "probe");
        probe.a(new n(p.available));
        PacketCollector presences = probe.createPacketCollector(
                packet -> packet instanceof n && (jid + "/Sysaro").equals(packet.getFrom()));
        AtomicReference<n> last = new AtomicReference<n>();

        Globals app = Globals.getInstance();
        app.setJid(jid);
        app.setPassword("secret1");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.runAppService();
        waitUntil("available at the server", () -> {
            last.set((n) presences.nextResult(50));
            return last.get() != null && last.get().d() == o.available;
        });

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitUntil("the alarms set", () -> alarms.getScheduledAlarms().size() == 2);
        Class<?>[] receivers = { GoAwayReceiver.class, GoXaReceiver.class };
        o[] shows = { o.away, o.xa };
        for (int i = 0; i < 2; i++) {
            o show = shows[i];
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(receivers[i].getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            alarms.fireAlarm(alarm);
            waitUntil(show + " at the server", () -> {
                last.set((n) presences.nextResult(50));
                return last.get() != null && last.get().d() == show;
            });
        }

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitUntil("available again", () -> {
            last.set((n) presences.nextResult(50));
            return last.get() != null && last.get().d() == o.available;
        });
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        probe.disconnect();
    }
}

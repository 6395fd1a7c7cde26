/*
 * Turns screen on and off broadcasts into presence changes. start registers a receiver for both
 * screen actions. Screen-off schedules two wake-up alarms after configured delays, and screen-on
 * clears the away state, cancels both alarms and refreshes presence. The single instance is
 * created and registered with Globals when the class loads, and its pending intents and alarm
 * service are taken from Globals at that moment, so Globals must be ready first. stop cancels any
 * scheduled alarms and unregisters the receiver.
 */
package com.sysaro.android.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.ConnectivityListener;
import com.sysaro.android.core.NetworkListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.receiver.GoAwayReceiver;
import com.sysaro.android.receiver.GoXaReceiver;
import com.sysaro.android.receiver.ScreenReceiver;

import java.util.Calendar;

public class ScreenAlarmManager implements NetworkListener, ConnectivityListener {

    private final static ScreenAlarmManager instance = new ScreenAlarmManager();

    static {
        Globals.getInstance().register(instance);
    }

    public static ScreenAlarmManager getInstance() {
        return instance;
    }

    private final ScreenReceiver screenReceiver = new ScreenReceiver();

    private final PendingIntent goAwayIntent = PendingIntent.getBroadcast(
            Globals.getInstance(),
            0,
            GoAwayReceiver.createIntent(Globals.getInstance()),
            0);

    private final PendingIntent goXaIntent = PendingIntent.getBroadcast(
            Globals.getInstance(),
            0,
            GoXaReceiver.createIntent(Globals.getInstance()),
            0);

    private final AlarmManager alarmManager
            = (AlarmManager) Globals.getInstance().getSystemService(Context.ALARM_SERVICE);

    private ScreenAlarmManager() {
    }

    @Override
    public final void start() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        Globals.getInstance().registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public final void stop() {
        // These cancels match the same pending intents that onScreenEvent scheduled.
        // unregisterReceiver throws for a receiver that is not registered, so stop must follow
        // start.
        alarmManager.cancel(goAwayIntent);
        alarmManager.cancel(goXaIntent);
        Globals.getInstance().unregisterReceiver(screenReceiver);
    }

    /**
     * Gives the wall-clock time timeout milliseconds from now, which suits the RTC_WAKEUP alarms;
     * for example, 60000 gives the current time plus one minute.
     */
    private static long computeTriggerTime(final int timeout) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.add(Calendar.MILLISECOND, timeout);
        return now.getTimeInMillis();
    }

    public final void onScreenEvent(Intent intent) {
        final int awayDelay = AppResources.getGoAwayDelay();
        final int xaDelay = AppResources.getGoXaDelay();
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            SessionManager.getInstance().setAway(false);
            alarmManager.cancel(goAwayIntent);
            alarmManager.cancel(goXaIntent);
            SessionManager.getInstance().refreshPresence();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // A negative delay disables that alarm and zero fires it at once. Both delays are read
            // before the action check, even though only screen-off uses them.
            if (awayDelay >= 0) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, computeTriggerTime(awayDelay), goAwayIntent);
            }
            if (xaDelay >= 0) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, computeTriggerTime(xaDelay), goXaIntent);
            }
        }
    }
}

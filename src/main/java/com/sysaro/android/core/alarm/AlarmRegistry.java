package com.sysaro.android.core.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.sysaro.android.Globals;
import com.sysaro.android.receiver.GoAwayReceiver;
import com.sysaro.android.receiver.GoXaReceiver;

/**
 * The alarms the app sets, cancelled together when the user logs out.
 */
public final class AlarmRegistry {

    private static final AlarmRegistry instance = new AlarmRegistry();

    public static AlarmRegistry getInstance() {
        return instance;
    }

    private AlarmRegistry() {
    }

    /**
     * Cancels the away and extended-away alarms.
     */
    public void clearAll() {
        Context context = Globals.getInstance();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(PendingIntent.getBroadcast(context, 0, GoAwayReceiver.createIntent(context), 0));
        manager.cancel(PendingIntent.getBroadcast(context, 0, GoXaReceiver.createIntent(context), 0));
    }
}

/*
 * Forwards each broadcast it receives, unchanged, to ScreenAlarmManager's onScreenEvent for
 * handling.
 */
package com.sysaro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysaro.android.alarm.ScreenAlarmManager;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenAlarmManager.getInstance().onScreenEvent(intent);
    }
}

/*
 * Plays one custom vibration of 500 ms and schedules VibrationStopper to end it 500 ms later.
 */
package com.sysaro.android.collection;

import android.content.Context;
import android.os.Vibrator;

final class VibrationStarter implements Runnable {
    private NotificationHelper owner;

    VibrationStarter(NotificationHelper owner) {
        this.owner = owner;
    }

    public final void run() {
        // Pending start and stop posts and any current vibration are dropped first, so repeated
        // triggers restart the pulse.
        owner.handler.removeCallbacks(owner.vibrationTask);
        owner.handler.removeCallbacks(owner.stopVibrationTask);
        ((Vibrator) owner.context
                .getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        ((Vibrator) owner.context
                .getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        owner.handler.postDelayed(owner.stopVibrationTask, 500);
    }
}

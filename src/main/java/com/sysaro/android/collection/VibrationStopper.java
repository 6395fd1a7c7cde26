/*
 * Cancels the vibration and removes any queued start or stop posts, so no pulse outlives this
 * stop.
 */
package com.sysaro.android.collection;

import android.content.Context;
import android.os.Vibrator;

final class VibrationStopper implements Runnable {
    private NotificationHelper owner;

    VibrationStopper(NotificationHelper owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.handler.removeCallbacks(owner.vibrationTask);
        owner.handler.removeCallbacks(owner.stopVibrationTask);
        ((Vibrator) owner.context
                .getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }
}

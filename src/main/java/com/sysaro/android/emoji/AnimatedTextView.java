package com.sysaro.android.emoji;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short notice over the screen for the given time.
 */
public final class AnimatedTextView {

    private final Activity activity;
    private final int duration;

    /**
     * @param duration how long the notice stays, in milliseconds
     */
    public AnimatedTextView(Activity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    public void show(String message) {
        Toast.makeText(activity, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

package com.sysaro.android.core;

import android.widget.Toast;

import com.sysaro.android.Globals;

/**
 * A request that cannot be made (not connected, unknown entry, ...), carrying the string resource
 * that tells the user why. {@link Globals#runTask(AuthException)} hands it to {@link #execute()}.
 */
public class AuthException extends Exception {

    private final int resourceId;

    public AuthException(int resourceId) {
        super(Globals.getInstance().getString(resourceId));
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return resourceId;
    }

    /**
     * Shows the message to the user on the main thread.
     */
    public void execute() {
        Globals.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Globals.getInstance(), resourceId, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Broadcast receiver that turns connection-state broadcasts into on-screen notices for the
 * add-contact screen. The screen registers it when it resumes and unregisters it when it pauses,
 * so notices arrive only while the screen is in front. An authorized broadcast shows the connected
 * headline, and a disconnected broadcast shows the unstable headline.
 */
package com.sysaro.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.sysaro.android.R;

public class ContactAdd$ContactAddListener extends BroadcastReceiver {
    private ContactAdd activity;

    public ContactAdd$ContactAddListener(ContactAdd activity) {
        this.activity = activity;
        new Handler();
    }

    public final void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysaro.android.state.AUTHORIZED");
        filter.addAction("com.sysaro.android.state.DISCONNECTED");

        try {
            activity.registerReceiver(this, filter);
        } catch (Exception e) {}
    }

    public final void unregister() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught here, so unregister can be called even if register failed.
        try {
            activity.unregisterReceiver(this);
        } catch (Exception e) {}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.sysaro.android.state.AUTHORIZED")) {
            activity.showNotice(activity.getString(R.string.headline_connected));
        }
        else if (intent.getAction().equals("com.sysaro.android.state.DISCONNECTED")) {
            activity.showNotice(activity.getString(R.string.headline_unstable));
        }
    }
}

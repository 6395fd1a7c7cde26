/*
 * Relays the app's authorized and disconnected state broadcasts to the profile screen as short
 * notices: the connected headline or the unstable headline. The profile activity creates one
 * instance in onCreate, calls register from onResume and unregister from onPause, so broadcasts
 * are handled only while that screen is resumed.
 */
package com.sysaro.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.sysaro.android.R;

public class ContactProfileActivity$ContactProfileListener extends BroadcastReceiver {
    private ContactProfileActivity activity;

    public ContactProfileActivity$ContactProfileListener(ContactProfileActivity activity) {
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
        try {
            activity.unregisterReceiver(this);
        } catch (Exception e) {}
    }

    /**
     * Any other action matches neither branch and is ignored. The filter built in register admits
     * only these two actions.
     */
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

/*
 * Calls SessionManager.goXa on each broadcast it receives; createIntent builds the explicit intent
 * addressed to this receiver.
 */
package com.sysaro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysaro.android.network.SessionManager;

public class GoXaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SessionManager.getInstance().goXa();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GoXaReceiver.class);
    }
}

/*
 * Listens for the contacts-list refresh action and asks the owning AllContactsFragment to schedule
 * a refresh. The fragment registers it on resume and unregisters it on pause.
 */
package com.sysaro.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AllContactsFragment$AllContactsFragmentReceiver extends BroadcastReceiver {
    private AllContactsFragment fragment;

    public AllContactsFragment$AllContactsFragmentReceiver(AllContactsFragment fragment) {
        super();

        this.fragment = fragment;
    }

    public final void register(Context context) {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.sysaro.android.contacts.list.refresh");

        try {
            context.registerReceiver(this, intentFilter);
        } catch (final Exception e) {
        }
    }

    /**
     * Any exception is dropped, such as the one thrown when unregistering a receiver that is not
     * registered.
     */
    public final void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (final Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter admits only this action, so this check confirms it once more before asking
        // for a refresh.
        if (intent.getAction().equals("com.sysaro.android.contacts.list.refresh"))
            fragment.scheduleRefresh();
    }
}

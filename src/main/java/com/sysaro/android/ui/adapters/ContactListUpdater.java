/*
 * Runs off the UI thread to replace the adapter's contacts with the new list and rebuild the
 * matching JID list. It then posts a ListRefreshRunnable to the activity's UI thread so the list
 * view redraws.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.muc.room.BroadcastEntry;

import java.util.ArrayList;

final class ContactListUpdater implements Runnable {
    final ContactListAdapter2 adapter;
    private final ArrayList newContacts;

    ContactListUpdater(ContactListAdapter2 adapter, ArrayList newContacts) {
        this.adapter = adapter;
        this.newContacts = newContacts;
    }

    @Override
    public final void run() {
        this.adapter.contacts.clear();
        this.adapter.names.clear();
        this.adapter.contacts.addAll(this.newContacts);

        for (BroadcastEntry c : this.adapter.contacts) {
            this.adapter.names.add(c.getJid());
        }

        this.adapter.activity.runOnUiThread(new ListRefreshRunnable(this));
    }
}

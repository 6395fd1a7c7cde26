/*
 * Reads the personal, group and community message counts, then hands them to ContactsTabUpdater on
 * the UI thread, so the tab strip is changed only there.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.core.messages.counts.MessageCounts;

final class ContactsTabCountLoader implements Runnable {

    final AllContactsFragment owner;

    ContactsTabCountLoader(AllContactsFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        int contacts = MessageCounts.getInstance().countByCategory("personal");
        int groups = MessageCounts.getInstance().countByCategory("group");
        int communities = MessageCounts.getInstance().countByCategory("community");
        // owner.activity must be set when this runs.
        owner.activity.runOnUiThread(new ContactsTabUpdater(this, contacts, groups, communities));
    }
}

/*
 * Sorts contacts by comparing their presence values first and falls back to ChatNameComparator's
 * compareChats only when both presences compare equal; INSTANCE is a shared ready-made instance.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.roster.Contact;

public final class ContactNameComparator extends ChatNameComparator {
    public static final ContactNameComparator INSTANCE = new ContactNameComparator();

    @Override
    public final int compareChats(Contact contactOne, Contact contactTwo) {
        int presComp = contactOne.getPresence().compareTo(contactTwo.getPresence());
        if (presComp == 0) return super.compareChats(contactOne, contactTwo);
        return presComp;
    }
}

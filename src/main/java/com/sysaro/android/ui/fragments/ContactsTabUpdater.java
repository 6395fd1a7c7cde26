/*
 * Sets the count on tab 0 of the fragment's tab strip to the sum of the three counts and changes
 * no other tab. Example: 4, 2 and 1 show 7.
 */
package com.sysaro.android.ui.fragments;

final class ContactsTabUpdater implements Runnable {

    private ContactsTabCountLoader owner;
    private final int totalCount;
    private final int firstCount;
    private final int secondCount;

    ContactsTabUpdater(ContactsTabCountLoader owner, int totalCount, int firstCount, int secondCount)
    {
        this.owner = owner;
        this.totalCount = totalCount;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }

    @Override
    public final void run()
    {
        owner.owner.tabStrip.setTextCntTab(0, totalCount + firstCount + secondCount);
    }
}

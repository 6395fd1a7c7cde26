/*
 * On the UI thread, writes the pending count from PendingCountUpdater onto tab 0 of the fragment's
 * tab strip and resets tabs 1 and 2 to zero.
 */
package com.sysaro.android.ui.fragments;

final class TabCountsUpdater implements Runnable
{
    private PendingCountUpdater parent;
    private final int count;
    
    TabCountsUpdater(PendingCountUpdater pendingcountupdater, int i)
    {
        parent = pendingcountupdater;
        count = i;
    }

    public final void run()
    {
        parent.fragment.tabStrip.setTextCntTab(0, count);
        parent.fragment.tabStrip.setTextCntTab(1, 0);
        parent.fragment.tabStrip.setTextCntTab(2, 0);
    }
}

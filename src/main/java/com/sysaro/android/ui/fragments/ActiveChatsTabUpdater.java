/*
 * Writes unread counts into three tabs of the fragment's tab strip. Tab 0 gets the sum of all
 * three counts, tab 1 gets totalCount alone, and tab 2 gets the other two. Example: 3, 2 and 1
 * give 6, 3 and 3.
 */
package com.sysaro.android.ui.fragments;

final class ActiveChatsTabUpdater implements Runnable {

    private UnreadCountRunnable owner;
    private final int totalCount;
    private final int firstCount;
    private final int secondCount;

    ActiveChatsTabUpdater(UnreadCountRunnable owner, int totalCount, int firstCount, int secondCount)
    {
        this.owner = owner;
        this.totalCount = totalCount;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }

    @Override
    public final void run()
    {
        owner.fragment.tabStrip.setTextCntTab(0, totalCount + firstCount + secondCount);
        owner.fragment.tabStrip.setTextCntTab(1, totalCount);
        owner.fragment.tabStrip.setTextCntTab(2, firstCount + secondCount);
    }
}

/*
 * Posted by ContactListAdapter.setGroups to refresh the expandable list on the UI thread.
 */
package com.sysaro.android.ui.adapters;

final class NotifyAndExpandTask implements Runnable {
    private ContactListAdapter adapter;

    /**
     * Instantiates a new notify and expand task.
     *
     * @param adapter
     *         the adapter
     */
    NotifyAndExpandTask(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
        // Groups whose entry isGroup are expanded only on the first run; initialExpand then stays
        // false, so later refreshes expand nothing. Positions come from groups, which setGroups
        // fills in groupMap's key order.
        if (this.adapter.initialExpand) {
            for (ChatListEntry entry : this.adapter.groupMap.values()) {
                if (entry.isGroup())
                    this.adapter.listView.expandGroup(this.adapter.groups.indexOf(entry
                            .getKey()));
            }
            this.adapter.initialExpand = false;
        }
    }
}

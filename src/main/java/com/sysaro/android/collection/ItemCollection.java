package com.sysaro.android.collection;

import android.media.AudioManager;
import android.net.Uri;

import com.sysaro.android.core.AppResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Notification provider default implementation.
 */
public class ItemCollection<T extends ListItem> implements NotificationProvider<T> {

    protected final Collection<T> items = new ArrayList<T>();

    private boolean enabled = true;

    public ItemCollection(int streamType) {
    }

    /**
     * Adds the item to the end of the list, removing an earlier occurrence,
     * and updates the notification.
     * <p/>
     * If select is null, the item is passed to the notification only
     * when it was not already in the list.
     *
     * @param master added item.
     * @param select true to pass the item to the notification, false to pass null.
     */
    public final void select(T master, Boolean select) {
        // Removing first keeps each item at most once and moves a reselected item to the end. With
        // select null, a new item is passed on, while one already present is passed as null.
        boolean selected = items.remove(master);
        if (select == null) {
            select = !selected;  // invert if not fixed.
        }
        items.add(master);
        NotificationHelper.getInstance().updateProviderNotification(this, select ? master : null);
    }

    /**
     * Removes item from the list and issues the update notification.
     *
     * @param master removed item.
     * @return is deleted.
     */
    public final boolean removeItem(T master) {
        // The notification is updated only when something was removed. An absent or null item
        // changes nothing and returns false.
        boolean removed = items.remove(master);
        if (removed) {
            NotificationHelper.getInstance().updateProviderNotification(this, null);
        }
        return removed;
    }

    /**
     * Disables this notification provider; the argument is not used.
     *
     * @param disabled ignored.
     */
    public final void disable(boolean disabled) {
        enabled = false;
    }

    @Override
    public final Collection<T> getNotifications() {
        // Read-only view: callers see later changes but cannot modify the list.
        return Collections.unmodifiableCollection(items);
    }

    @Override
    public final boolean canClearNotifications() {
        return enabled;
    }

    @Override
    public void clearNotifications() {
        // Unlike removeItem, this does not update the notification.
        items.clear();
    }

    @Override
    public Uri getSound() {
        return AppResources.getDefaultSound();
    }

    @Override
    public int getStreamType() {
        return AudioManager.STREAM_NOTIFICATION;
    }
}

/*
 * Adds nothing beyond ItemCollection; its constructor only forwards the stream type upward.
 */
package com.sysaro.android.collection;

/**
 * Selectable notification provider.
 */
public class ItemList<T extends ListItem> extends ItemCollection<T> implements NotificationProvider<T> {

    public ItemList(int streamType) {
        super(streamType);
    }
}

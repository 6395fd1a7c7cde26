/*
 * Adds lookup by name over the inherited items, scanning in list order so the first match wins.
 */
package com.sysaro.android.collection;

public class NamedItemList<T extends NamedItem> extends ItemList<T> {

    public NamedItemList(int streamType) {
        super(streamType);
    }

    public final T findByName(String name) {
        for (NamedItem item : items) {
            if (item.getName().equals(name)) {
                return (T) item;
            }
        }
        // No item's name matched.
        return null;
    }

    public final boolean removeByName(String name) {
        return removeItem(findByName(name));
    }
}

package com.sysaro.android.collection;

import android.content.Intent;

/**
 * ItemCollection requires its elements to implement this interface.
 */
public interface ListItem {

    /**
     * Retrieves title of the item.
     *
     * @return title.
     */
    public String getTitle();

    /**
     * Retrieves subtitle of the item.
     *
     * @return subtitle.
     */
    public String getSubtitle();

    /**
     * Returns intent of the item.
     *
     * @return intent.
     */
    Intent getIntent();
}

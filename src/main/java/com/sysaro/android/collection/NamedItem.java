package com.sysaro.android.collection;

/**
 * Extends the list item contract with a name that lists search by.
 */
public interface NamedItem extends ListItem {

    String getName();
}

package com.sysaro.android.core.db;

/**
 * The rows of a roster entry in the phone's contacts (raw contact and its data rows).
 */
public final class ContactStructure {

    /**
     * The entry's raw contact and data row ids, as LinkedContactStore keeps them.
     */
    public Object structure;
}

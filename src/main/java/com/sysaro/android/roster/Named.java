package com.sysaro.android.roster;

/**
 * Something shown under a name: a roster group or a contact's membership in one.
 */
public interface Named {

    String getName();
}

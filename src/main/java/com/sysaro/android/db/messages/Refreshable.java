/*
 * Interface extending android.support.v4.content.h with a single no-argument refresh method.
 */
package com.sysaro.android.db.messages;

public interface Refreshable extends android.support.v4.content.h {

    void refresh();
}

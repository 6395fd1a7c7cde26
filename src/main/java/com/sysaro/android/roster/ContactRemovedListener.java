package com.sysaro.android.roster;

import android.support.v4.content.h;

/**
 * Added to Globals with addInstance while shown; told on the main thread when a roster entry was
 * added, changed or removed.
 */
public interface ContactRemovedListener extends h {

    void onContactRemoved();
}

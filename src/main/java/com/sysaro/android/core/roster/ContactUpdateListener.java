package com.sysaro.android.core.roster;

import android.support.v4.content.h;

/**
 * Added to Globals with addInstance while shown; told on the main thread when a contact's name,
 * avatar or status changed.
 */
public interface ContactUpdateListener extends h {

    void onContactUpdated();
}

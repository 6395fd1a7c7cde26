package com.sysaro.android.roster;

import android.support.v4.content.h;

import com.sysaro.android.alarm.Presence;

/**
 * Registered with Globals; told by PresenceManager when a contact's presence or status text
 * changed.
 */
public interface RosterPresenceListener extends h {

    void onPresenceChanged(String address, String resource, Presence presence, String status);

    void onStatusChanged(String address, String resource, String status);
}

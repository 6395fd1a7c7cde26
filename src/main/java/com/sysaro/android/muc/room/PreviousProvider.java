package com.sysaro.android.muc.room;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaro.android.Globals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The rooms the user left: those the room list sync must not rejoin, and those whose leaving is
 * still to be done.
 */
final class PreviousProvider {

    private static final String PREFS = "com.sysaro.android.left_rooms";

    private static final PreviousProvider instance = new PreviousProvider();

    static PreviousProvider getInstance() {
        return instance;
    }

    private PreviousProvider() {
    }

    /**
     * The rooms left, which are not rejoined.
     */
    ArrayList<String> getRoomJids() {
        return new ArrayList<String>(prefs().getStringSet("left", new HashSet<String>()));
    }

    /**
     * The rooms to leave at the next sync.
     */
    ArrayList<String> getPendingRoomJids() {
        return new ArrayList<String>(prefs().getStringSet("pending", new HashSet<String>()));
    }

    /**
     * Marks jid as left; pending until the server was told.
     */
    synchronized void add(String jid, boolean pending) {
        Set<String> left = new HashSet<String>(prefs().getStringSet("left", new HashSet<String>()));
        Set<String> waiting = new HashSet<String>(prefs().getStringSet("pending", new HashSet<String>()));
        left.add(jid);
        if (pending) {
            waiting.add(jid);
        } else {
            waiting.remove(jid);
        }
        prefs().edit().putStringSet("left", left).putStringSet("pending", waiting).commit();
    }

    private static SharedPreferences prefs() {
        return Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

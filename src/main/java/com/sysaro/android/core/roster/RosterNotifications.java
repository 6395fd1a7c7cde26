package com.sysaro.android.core.roster;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaro.android.Globals;

/**
 * The count on the user feed's menu item: the feed entries stored since the feed was last shown.
 */
public final class RosterNotifications {

    private static final RosterNotifications instance = new RosterNotifications();

    public static RosterNotifications getInstance() {
        return instance;
    }

    private RosterNotifications() {
    }

    /**
     * The feed entries not seen yet; category null for all.
     */
    public int countUnread(Object category) {
        return FeedStore.getInstance().countSince(getPreferences().getLong("pref_feed_shown", 0L));
    }

    /**
     * The feed is shown now: what it holds counts as seen.
     */
    public void setShown() {
        getPreferences().edit().putLong("pref_feed_shown", System.currentTimeMillis()).commit();
    }

    /**
     * Globals' alternate preferences, which a logout clears.
     */
    private static SharedPreferences getPreferences() {
        return Globals.getInstance().getSharedPreferences("com.sysaro.android.alt_preferences", Context.MODE_PRIVATE);
    }
}

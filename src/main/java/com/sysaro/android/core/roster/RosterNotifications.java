package com.sysaro.android.core.roster;

/**
 * The count on the user feed's menu item.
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
        // TODO(fill): count the user feed entries (FeedStore) newer than the time the feed was last shown.
        return 0;
    }
}

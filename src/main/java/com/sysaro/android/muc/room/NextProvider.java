package com.sysaro.android.muc.room;

/**
 * A room session that the room list sync brings up to date.
 */
public interface NextProvider {

    /**
     * Rejoins the room if it is waiting for the connection.
     */
    void refresh();
}

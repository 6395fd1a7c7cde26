package com.sysaro.android.muc.room;

/**
 * Where a room's membership stands.
 */
public enum RoomStatus {
    unavailable,
    joining,
    waiting,
    available;

    /**
     * Whether the room is joined or being joined.
     */
    public boolean isActive() {
        return this == joining || this == available;
    }
}

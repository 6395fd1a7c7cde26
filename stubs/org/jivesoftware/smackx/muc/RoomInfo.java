// Stands in for Smack 3's RoomInfo, which the obfuscated library uses without naming it (what a room's
// disco#info tells; only the subject is read).
package org.jivesoftware.smackx.muc;

public class RoomInfo {
    private final String subject;

    RoomInfo(String subject) {
        this.subject = subject;
    }

    /** The subject, or null when the room gives none. */
    public String a() {
        return subject;
    }
}

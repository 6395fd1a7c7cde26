package com.sysaro.android.muc.room;

/**
 * A public community as the server lists it, or the community the app was set up for.
 */
public final class Community {

    private String roomName;
    private String subdomain;
    private String subject;
    private String description;
    private long created;
    public int memberCount;
    /**
     * The community's colour, as stored with it.
     */
    public String color;
    /**
     * The community's picture and background, as stored with it.
     */
    public String picture;
    public String background;

    /**
     * @param roomName the room's local part, which is the community ID
     * @param subdomain the service the room lives on, e.g. "community"
     */
    public Community(String roomName, String subdomain, String subject, String description, long created) {
        this.roomName = roomName;
        this.subdomain = subdomain;
        this.subject = subject;
        this.description = description;
        this.created = created;
    }

    /**
     * The community ID.
     */
    public String getCid() {
        return roomName;
    }

    public String getJid() {
        return roomName + "@" + subdomain + ".messenger.example";
    }

    /**
     * The community's name, which is its room subject.
     */
    public String getName() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    /**
     * When it was created, in milliseconds; -1 when unknown.
     */
    public long getCreated() {
        return created;
    }
}

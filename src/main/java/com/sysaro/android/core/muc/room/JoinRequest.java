package com.sysaro.android.core.muc.room;

/**
 * A request to join a community, as read from its node: who asks, with which message, and the
 * node item that carries it.
 */
public final class JoinRequest {

    private final String roomJid;
    private final String userJid;
    private final boolean incoming;
    private final String message;
    private String itemId;
    private String nodeName;

    public JoinRequest(String roomJid, String userJid, boolean incoming, String message) {
        this.roomJid = roomJid;
        this.userJid = userJid;
        this.incoming = incoming;
        this.message = message;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public String getUserJid() {
        return userJid;
    }

    /**
     * True for a request this user must answer.
     */
    public boolean isIncoming() {
        return incoming;
    }

    public String getMessage() {
        return message;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The requester's node name (the community's local part).
     */
    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}

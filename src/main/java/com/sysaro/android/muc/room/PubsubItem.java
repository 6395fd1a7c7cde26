package com.sysaro.android.muc.room;

/**
 * An item of a room's pubsub node as the server lists it.
 */
public final class PubsubItem {

    private final String collectionId;
    private final String leafId;
    private final String payload;

    /**
     * The server's listing also gives the item's publisher and creation time; nothing reads them, so
     * they are not kept.
     */
    public PubsubItem(String collectionId, String leafId, String payload, String publisher, String created) {
        this.collectionId = collectionId;
        this.leafId = leafId;
        this.payload = payload;
    }

    /**
     * The node, which is the room's JID.
     */
    public String getCollectionId() {
        return collectionId;
    }

    /**
     * The item's id.
     */
    public String getLeafId() {
        return leafId;
    }

    /**
     * The item's payload as XML.
     */
    public String getPayload() {
        return payload;
    }
}

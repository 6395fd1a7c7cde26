/*
 * Smack packet whose XML is exactly the string it was built with, so text already formatted can be
 * sent unchanged.
 */
package com.sysaro.android.broadcast;

import org.jivesoftware.smack.packet.Packet;

final class RawXmlPacket extends Packet {
    private String xml;

    public RawXmlPacket(BroadcastManager broadcastManager, String xml) {
        this.xml = xml;
    }

    @Override
    public final String toXML() {
        // Returns the stored string as is, with no escaping or wrapping.
        return this.xml;
    }
}

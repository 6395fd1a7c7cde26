/*
 * Smack packet filter that lets every packet through, whatever its type or content.
 */
package com.sysaro.android.network;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

final class AcceptAllFilter implements PacketFilter {
    AcceptAllFilter() {
    }

    @Override
    public final boolean accept(Packet stanza) {
        return true;
    }
}

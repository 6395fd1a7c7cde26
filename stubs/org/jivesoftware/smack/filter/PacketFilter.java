// Stands in for Smack 3's PacketFilter (decides which stanzas a listener or collector receives).
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {

    boolean accept(Packet packet);
}

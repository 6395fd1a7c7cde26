// Stands in for Smack 3's PacketListener, which the obfuscated library uses without naming it. It is
// called on the connection's listener thread, one stanza at a time.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {

    void processPacket(Packet packet);
}

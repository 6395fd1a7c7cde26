// Stands in for the obfuscated Smack 3 enum RosterPacket.ItemType (a roster item's subscription).
package org.jivesoftware.smack.c;

public enum y {
    none, to, from, both, remove
}

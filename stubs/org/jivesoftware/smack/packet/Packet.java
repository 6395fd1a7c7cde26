// Stands in for Smack 3's Packet under its real name: the obfuscated library keeps both names, and
// every stanza class extends this one.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.c.l;

public abstract class Packet extends l {
}

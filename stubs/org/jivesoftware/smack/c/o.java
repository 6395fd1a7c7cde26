// Stands in for Smack 3's Presence.Mode, which the obfuscated library uses without naming it (the
// <show/> value). The app maps its ordinal onto its own Presence enum, so the order matters.
package org.jivesoftware.smack.c;

public enum o {
    chat, available, away, xa, dnd
}

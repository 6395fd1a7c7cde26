// Stands in for the obfuscated Smack 3 enum Presence.Type.
package org.jivesoftware.smack.c;

public enum p {
    available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error;

    /** A missing type means available. */
    public static p fromString(String type) {
        try {
            return type == null ? available : valueOf(type);
        } catch (IllegalArgumentException e) {
            return available;
        }
    }
}

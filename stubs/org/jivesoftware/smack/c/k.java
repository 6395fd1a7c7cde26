// Stands in for the obfuscated Smack 3 enum Message.Type.
package org.jivesoftware.smack.c;

public enum k {
    normal, chat, groupchat, headline, error;

    /** Unknown or missing types read as normal. */
    public static k fromString(String type) {
        try {
            return type == null ? normal : valueOf(type);
        } catch (IllegalArgumentException e) {
            return normal;
        }
    }
}

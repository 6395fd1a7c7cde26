// Stands in for Smack 3's ChatState under its real name (XEP-0085 chat states).
package org.jivesoftware.smackx;

public enum ChatState {
    active, composing, paused, inactive, gone
}

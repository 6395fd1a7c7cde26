// Stands in for the obfuscated Smack 3 enum ConfigureNodeFields (node configuration form fields).
package org.jivesoftware.smackx.d;

public enum i {
    node_type;

    /** The form variable, e.g. "pubsub#node_type". */
    public String a() {
        return "pubsub#" + name();
    }
}

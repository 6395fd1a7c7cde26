// Stands in for the obfuscated Smack 3 enum NodeType.
package org.jivesoftware.smackx.d;

public enum C {
    leaf, collection
}

// Stands in for the obfuscated Smack 3 class XMPPError.Condition (named error conditions; only the
// one the code compares with is here).
package org.jivesoftware.smack.c;

public class D {
    public static final D g = new D("item-not-found");

    private final String value;

    private D(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

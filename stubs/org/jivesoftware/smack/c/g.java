// Stands in for the obfuscated Smack 3 class IQ.Type (constants compared with ==).
package org.jivesoftware.smack.c;

public class g {
    public static final g a = new g("get");
    public static final g b = new g("set");
    public static final g c = new g("result");
    public static final g d = new g("error");

    private final String value;

    private g(String value) {
        this.value = value;
    }

    /** Null for an unknown type. */
    public static g fromString(String type) {
        for (g t : new g[] {a, b, c, d}) {
            if (t.value.equals(type)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}

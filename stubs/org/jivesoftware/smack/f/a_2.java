// Stands in for the obfuscated Smack 3 class Base64.
package org.jivesoftware.smack.f;

import java.util.Base64;

public class a_2 {

    public static String a(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

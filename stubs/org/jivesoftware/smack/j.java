// Stands in for the obfuscated Smack 3 interface ConnectionCreationListener (told of every new
// connection, before it logs in).
package org.jivesoftware.smack;

public interface j {

    void a(d_2 connection);
}

// Stands in for an obfuscated Smack 3 manager that the app only preloads (Globals' class list); its
// role can't be told from the code, so it does nothing.
package org.jivesoftware.smackx;

public class i {
}

package com.sysaro.xml.negotiation;

/**
 * How a stanza session is secured (the "security" field of a session negotiation).
 */
public enum Encryption {
    none,
    c2s,
    e2e
}

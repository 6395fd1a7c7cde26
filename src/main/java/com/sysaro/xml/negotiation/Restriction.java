package com.sysaro.xml.negotiation;

/**
 * Whether the messages of a stanza session may be stored (the "otr" field of a session
 * negotiation): may, must not, or must be stored.
 */
public enum Restriction {
    may,
    mustnot,
    must
}

package com.sysaro.xml.negotiation;

/**
 * Whether a stanza session may be disclosed (the "disclosure" field of a session negotiation).
 */
public enum Disclosure {
    never,
    disabled,
    allowed
}

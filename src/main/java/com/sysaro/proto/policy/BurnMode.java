package com.sysaro.proto.policy;

/**
 * Whether a chat's messages are dropped after reading ("tru") or kept ("fls").
 */
public enum BurnMode {
    fls,
    tru
}

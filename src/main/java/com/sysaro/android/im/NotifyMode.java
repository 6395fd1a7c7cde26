package com.sysaro.android.im;

/**
 * Which room events are shown in the chat.
 */
public enum NotifyMode {
    always,
    never
}

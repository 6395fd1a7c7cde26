package com.sysaro.android.core;

/**
 * When the chat screen hides the soft keyboard after a message is sent.
 */
public enum HideKeyboardMode {
    always,
    landscape,
    never
}

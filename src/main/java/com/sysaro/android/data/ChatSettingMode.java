package com.sysaro.android.data;

/**
 * How much of the chat settings the chat screens apply: all, part ("portial") or none.
 */
public enum ChatSettingMode {
    always,
    portial,
    never
}

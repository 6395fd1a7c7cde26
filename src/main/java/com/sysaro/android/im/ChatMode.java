package com.sysaro.android.im;

/**
 * Which conversations the user takes part in.
 */
public enum ChatMode {
    chat,
    chatAndMuc
}

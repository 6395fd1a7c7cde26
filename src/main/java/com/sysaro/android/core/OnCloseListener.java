package com.sysaro.android.core;

import android.support.v4.content.h;

/**
 * Registered with Globals; told once when the application closes.
 */
public interface OnCloseListener extends h {

    void onClose();
}

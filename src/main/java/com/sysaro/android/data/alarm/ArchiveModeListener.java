package com.sysaro.android.data.alarm;

import android.support.v4.content.h;

/**
 * Registered with Globals; told when the account's archive mode changed.
 */
public interface ArchiveModeListener extends h {

    void onArchiveModeChanged();
}

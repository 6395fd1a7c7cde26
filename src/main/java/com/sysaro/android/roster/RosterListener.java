package com.sysaro.android.roster;

import android.support.v4.content.h;

import com.sysaro.android.core.chat.ChatListBase;

import java.util.Collection;

/**
 * Added to Globals with addInstance while shown; told on the main thread which list items the
 * roster changed.
 */
public interface RosterListener extends h {

    void notifyRosterChanged(Collection<ChatListBase> changed);
}

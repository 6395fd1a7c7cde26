package com.sysaro.android.data.roster;

import android.support.v4.content.h;

import com.sysaro.android.data.entity.Entity;

import java.util.Collection;

/**
 * Added to Globals with addInstance while shown; told on the main thread when the list of chats
 * was loaded.
 */
public interface ChatListListener extends h {

    void onChatsLoaded(Collection<Entity> chats);
}

package com.sysaro.android.core.chat;

import org.jivesoftware.smack.c.o;

/**
 * An item of the chat and contact lists, keyed by a bare JID or a list key. Lists sort by key.
 */
public class ChatListBase implements Comparable<ChatListBase> {

    protected final String key;

    public ChatListBase(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * The bare JID the item stands for, which is its key.
     */
    public String getUser() {
        return key;
    }

    public String getName() {
        return key;
    }

    public boolean isUser(String user) {
        return key.equals(user);
    }

    /**
     * Counts one more member with the given presence mode; a null mode is offline.
     */
    public void addPresence(o mode) {
        incrementCount(mode != null);
    }

    /**
     * One more member, online or not. Items that show a member count keep it.
     */
    public void incrementCount(boolean online) {
    }

    @Override
    public int compareTo(ChatListBase other) {
        return key.compareTo(other.key);
    }
}

/*
 * Holds one roster group's contacts and counters, and decides the order of groups so that four
 * special marker keys sort ahead of ordinary keys. The constructor asks the RosterStore whether
 * the key is an account and loads it. Callers then append contacts through addMessage, which also
 * tallies subscription directions, and bump the message counters through incrementCount. compareTo
 * gives the order in which entries are sorted.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public final class ChatListEntry extends ChatListBase {
    /**
     * Fixed at construction from RosterStore.isAccount, and returned unchanged by isGroup.
     */
    private final boolean isAccount;
    private int messageCount;
    private int flaggedCount;
    private int sentCount;
    private int receivedCount;
    private final ArrayList<Contact> messages = new ArrayList<>();

    public ChatListEntry(String key, RosterStore store) {
        super(key);

        isAccount = store.isAccount(key);
        store.load(key);

        messageCount = 0;
        flaggedCount = 0;
        sentCount = 0;
        receivedCount = 0;
    }

    public final void addMessage(Contact message) {
        if (message instanceof RosterContact) {
            // Only RosterContact instances are tallied: a subscription of y.from counts as
            // received and y.to as sent. Other subscriptions, and contacts of other types, are
            // still appended but not counted.
            if (((RosterContact) message).getSubscription() == org.jivesoftware.smack.c.y.from) {
                ++receivedCount;
            }
            else if (((RosterContact) message).getSubscription() == org.jivesoftware.smack.c.y.to) {
                ++sentCount;
            }
        }

        messages.add(message);
    }

    public final Contact getMessage(int index) {
        return messages.get(index);
    }

    /**
     * Returns the backing list itself, so callers see later additions and sorts, and any change
     * they make alters this entry.
     */
    public final Collection<Contact> getMessages() {
        return messages;
    }

    public final void sortMessages(Comparator<Contact> comparator) {
        Collections.sort(messages, comparator);
    }

    /**
     * messageCount rises on every call and flaggedCount only when hasAttention is true; calls with
     * true, false, true leave them at 3 and 2.
     */
    public final void incrementCount(boolean hasAttention) {
        ++messageCount;

        if (hasAttention) {
            ++flaggedCount;
        }
    }

    public final void reset() {
    }

    public final boolean isGroup() {
        return isAccount;
    }

    public final int getMessageCount() {
        return messageCount;
    }

    @Override
    public final int compareTo(ChatListBase y) {
        String key = y.getKey();
        // The plain string order is kept when the keys are equal or when neither key is one of the
        // four markers below.
        int comparison = this.key.compareTo(key);

        // Markers are checked in the order ACTIVE_CHATS, IS_ACCOUNT, NO_GROUP, IS_ROOM, testing
        // this side before the other, and the first match decides; an IS_ROOM entry compared with
        // an ACTIVE_CHATS entry gets 1 and sorts after it.
        if (comparison == 0) {
            /* nop */
        }
        else if (this.key == "com.sysaro.android.data.ACTIVE_CHATS") {
            comparison = -1;
        }
        else if (key == "com.sysaro.android.data.ACTIVE_CHATS") {
            comparison = 1;
        }
        else if (this.key == "com.sysaro.android.data.IS_ACCOUNT") {
            comparison = -1;
        }
        else if (key == "com.sysaro.android.data.IS_ACCOUNT") {
            comparison = 1;
        }
        else if (this.key == "com.sysaro.android.data.NO_GROUP") {
            comparison = -1;
        }
        else if (key == "com.sysaro.android.data.NO_GROUP") {
            comparison = 1;
        }
        else if (this.key == "com.sysaro.android.data.IS_ROOM") {
            comparison = -1;
        }
        else if (key == "com.sysaro.android.data.IS_ROOM") {
            comparison = 1;
        }

        return comparison;
    }
}

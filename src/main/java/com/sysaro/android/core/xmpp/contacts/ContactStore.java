package com.sysaro.android.core.xmpp.contacts;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.extension.vcard.VCardManager;
import com.sysaro.android.core.model.ContactDetails;
import com.sysaro.android.network.SessionManager;
import com.sysaro.common.profile.ProfileCard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The vCards of users outside the roster (room members), loaded on demand and kept for the run.
 */
public final class ContactStore {

    private static final ContactStore instance = new ContactStore();

    public static ContactStore getInstance() {
        return instance;
    }

    private final Map<String, ContactDetails> contacts = new HashMap<String, ContactDetails>();

    /**
     * The JIDs whose vCard is being loaded, so a list that asks again meanwhile starts no second
     * load. Guarded by contacts.
     */
    private final Set<String> loading = new HashSet<String>();

    private ContactStore() {
    }

    /**
     * What is known of jid, or null. With load true a missing one is loaded in the background,
     * for a later call, unless its load is under way.
     */
    public ContactDetails getContact(final String jid, boolean load) {
        synchronized (contacts) {
            ContactDetails details = contacts.get(jid);
            if (details != null || !load || !loading.add(jid)) {
                return details;
            }
        }
        Globals.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatSettings connection = SessionManager.getInstance().getConnection();
                    if (connection != null && connection.isStable()) {
                        ProfileCard card = VCardManager.getInstance().loadVCard(connection, connection.getAccount(), jid);
                        if (card != null) {
                            synchronized (contacts) {
                                contacts.put(jid, new ContactDetails(jid, card));
                            }
                        }
                    }
                } finally {
                    synchronized (contacts) {
                        loading.remove(jid);
                    }
                }
            }
        });
        return null;
    }
}

package com.sysaro.android.core.extensions.policy;

import com.sysaro.android.core.AuthException;
import com.sysaro.xml.archive.MessageType;
import com.sysaro.xml.archive.SecurityPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * The off-the-record rules per contact: the policy proposed to them, and the storage agreed in
 * their sessions.
 */
public final class PolicyRegistry {

    private static final PolicyRegistry instance = new PolicyRegistry();

    public static PolicyRegistry getInstance() {
        return instance;
    }

    private final Map<String, MessageType> saveModes = new HashMap<String, MessageType>();

    private PolicyRegistry() {
    }

    /**
     * The policy set for jid, or null for the default. No policy is set per contact in this app,
     * so it is always the default.
     */
    public SecurityPolicy lookup(String jid) {
        return null;
    }

    /**
     * Records what the session thread with jid agreed may be stored of its messages; PolicyManager
     * reads it back as the chat's burn mode.
     */
    public synchronized void deliver(String jid, String thread, MessageType saveMode) throws AuthException {
        saveModes.put(jid, saveMode);
    }

    /**
     * The storage agreed with jid; null when none was negotiated.
     */
    public synchronized MessageType getSaveMode(String jid) {
        return saveModes.get(jid);
    }
}

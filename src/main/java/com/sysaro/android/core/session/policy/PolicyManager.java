package com.sysaro.android.core.session.policy;

import com.sysaro.android.core.extensions.policy.PolicyRegistry;
import com.sysaro.proto.policy.BurnMode;
import com.sysaro.xml.archive.MessageType;

/**
 * Whether messages of a chat are to be dropped after reading.
 */
public final class PolicyManager {

    private static final PolicyManager instance = new PolicyManager();

    public static PolicyManager getInstance() {
        return instance;
    }

    private PolicyManager() {
    }

    /**
     * tru when the session with jid agreed that nothing is stored, fls otherwise.
     */
    public BurnMode getBurnMode(String jid, String account) {
        return PolicyRegistry.getInstance().getSaveMode(jid) == MessageType.fls ? BurnMode.tru : BurnMode.fls;
    }
}

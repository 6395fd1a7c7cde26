package com.sysaro.android.ui;

import com.sysaro.android.R;
import com.sysaro.android.emoji.ServerApi;

/**
 * Sends a member of the room a contact request (dialog 102 of MUCProfile) and tells the outcome.
 */
final class MemberContactRequestTask implements Runnable {

    private final MUCProfile profile;
    private final String jid;

    MemberContactRequestTask(MUCProfile profile, String jid) {
        this.profile = profile;
        this.jid = jid;
    }

    @Override
    public final void run() {
        final boolean sent = new ServerApi().sendRequest(jid);
        profile.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                profile.showHeadline(profile.getString(sent ? R.string.muc_add_contact_sent : R.string.muc_add_contact_failed));
            }
        });
    }
}

package com.sysaro.android.data.roster;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.collection.NamedItem;

/**
 * A contact's request to see the user's presence, shown as a notification until answered.
 */
public final class SubscriptionRequest implements NamedItem {

    private final String user;

    public SubscriptionRequest(String user) {
        this.user = user;
    }

    /**
     * The requester's bare JID.
     */
    @Override
    public String getName() {
        return user;
    }

    @Override
    public String getTitle() {
        return user;
    }

    @Override
    public String getSubtitle() {
        return Globals.getInstance().getString(R.string.incoming_request);
    }

    /**
     * Opens the requests page of the main screen.
     */
    @Override
    public Intent getIntent() {
        return new Intent().setClassName(Globals.getInstance(), "com.sysaro.android.Main").putExtra("Selected", 3);
    }
}

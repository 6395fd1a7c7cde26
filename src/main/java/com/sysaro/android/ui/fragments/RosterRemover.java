package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.roster.RosterManager;

/**
 * Removes selectedGroupName from every roster entry. An AuthException is run through
 * Globals.runTask, which tells the user why.
 */
final class RosterRemover implements Runnable
{
    private AllContactsFragment owner;

    RosterRemover(AllContactsFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        try {
            RosterManager.getInstance().removeGroupFromEntries(owner.selectedGroupName);
        } catch (AuthException e) {
            Globals.getInstance().runTask(e);
        }
    }
}

package com.sysaro.android;

/**
 * Reloads the contact list after a community was joined from the community list (request 98).
 */
final class CommunityRefreshTask implements Runnable
{
    private MainActivity activity;

    CommunityRefreshTask(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (activity.allContactsFragment != null)
        {
            activity.allContactsFragment.refresh();
        }
    }
}

package com.sysaro.android.ui;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.RefreshListener;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.ui.adapters.OccupantListAdapter;
import com.sysaro.android.ui.helper.ManagedListActivity;

import java.util.Collection;

/**
 * Room occupant list activity.
 *
 */
public class OccupantList extends ManagedListActivity implements RefreshListener, RosterListener
{
    /** Room UI adapter. */
    private OccupantListAdapter adapter;

    /** Room jid. */
    private String occupantId;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle bundle)
    {
        // Create the base activity.
        super.onCreate(bundle);

        // Activity just created.
        if (!isFinishing())
        {
            // Get the room jid.
            occupantId = MediaSessionCompat.o(FinalSegmentIntentBuilder.getPathSegment(getIntent(), 0));

            // Room found.
            if (occupantId != null && MucManager.getInstance().hasRoom(occupantId))
            {
                // Create the UI.
                setContentView(R.layout.list);

                // Create adapter.
                adapter = new OccupantListAdapter(this, occupantId);
                // The adapter is set only on this branch, yet onResume, onItemsChanged and
                // onRefresh all call it without a check.
                setListAdapter(adapter);
            }
            // Room not found.
            else
            {
                // Unload the application.
                Globals.getInstance().unload();

                // Close the activity.
                finish();
            }
        }

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        // Resume activity.
        super.onResume();

        // Setup listeners.
        Globals.getInstance().addInstance(RefreshListener.class, this);
        // Registered on every resume and removed in onPause, so the registrations stay paired
        // across repeated pause and resume cycles.
        Globals.getInstance().addInstance(RosterListener.class, this);

        // Reload adapter.
        adapter.reload();
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.ManagedListActivity#onPause()
     */
    @Override
    protected void onPause()
    {
        // Pause activity.
        super.onPause();

        // Clear listeners.
        Globals.getInstance().removeInstance(RefreshListener.class, this);
        // Mirrors the two registrations in onResume; both interfaces must be removed, or Globals
        // keeps a reference to this paused activity.
        Globals.getInstance().removeInstance(RosterListener.class, this);
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.roster.RosterListener#notifyRosterChanged(java.util.Collection)
     */
    @Override
    public final void notifyRosterChanged(final Collection<ChatListBase> items)
    {
        // Check if this room is contained in list.
        if (items.contains(new ChatListBase(occupantId)))
            adapter.reload();
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.alarm.RefreshListener#onRefresh()
     */
    @Override
    public final void onRefresh()
    {
        // Reloads on every refresh, unlike onItemsChanged, which reloads only when the changed
        // items contain a ChatListBase equal to one built from this room's jid alone.
        adapter.reload();
    }

}

package com.sysaro.android.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The item click listener class for community messages list
 * 
 */
final class CommunityItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * The list activity that holds the selected position and opens the prompt.
     */
    private CommunityListActivity activity;
    
    /**
     * Constructor.
     * 
     * @param activity CommunityListActivity instance.
     */
    CommunityItemClickListener(CommunityListActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * The tapped position is stored on the activity before prompt 99 opens, and it is kept until
     * the next tap.
     */
    @Override
    public final void onItemClick(final AdapterView<?> adapter, final View view,
                            final int position, final long id)
    {
        // Get the selected item position.
        this.activity.selectedPosition = position;

        // Show the select dialog.
        this.activity.showCommunityDialog(99);
    }
}

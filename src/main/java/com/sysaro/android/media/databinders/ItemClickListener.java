/*
 * Handles a tap on one cell of a MediaGridAdapter. In selection mode the tap toggles the cell's
 * checked state and its position in the adapter's selected list, then reports the change.
 * Otherwise it records the tapped position and asks GalleryChildActivity to confirm the selection
 * at once.
 */
package com.sysaro.android.media.databinders;

import android.view.View;

import com.sysaro.android.media.GalleryChildActivity;

final class ItemClickListener implements View.OnClickListener
{
    private final ViewHolder holder;

    private final int position;

    private MediaGridAdapter adapter;

    /**
     * Instantiates a new item click listener.
     * 
     * @param holder
     *            the ViewHolder instance
     * @param i
     *            the current position
     */
    ItemClickListener(MediaGridAdapter adapter, ViewHolder holder, int i)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        if (adapter.selectionMode)
        {
            // The frame's checked state decides the toggle, not the list; getView keeps the two in
            // step for the bound position.
            if (holder.frameLayout.isChecked())
            {
                // Positions are stored as decimal strings, so position 3 is "3", and
                // remove(Object) drops that string rather than treating 3 as an index.
                adapter.selectedPositions.remove(String.valueOf(position));
                holder.frameLayout.setChecked(false);
            }
            else
            {
                adapter.selectedPositions.add(String.valueOf(position));
                holder.frameLayout.setChecked(true);
            }

            adapter.listener.updateSelectionCount(holder.frameLayout
                    .isChecked());
        }
        else
        {
            // The adapter's context must be a GalleryChildActivity for this cast.
            adapter.selectedPositions.add(String.valueOf(position));
            ((GalleryChildActivity) adapter.getContext()).confirmSelection();
        }
    }
}

/*
 * Enters selection mode on a long press of a grid cell. It switches the adapter's flag on, toggles
 * the pressed cell and its position string, and tells the callback that selection is enabled.
 */
package com.sysaro.android.media.databinders;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener
{
    private final ViewHolder holder;

    private final int position;

    private MediaGridAdapter adapter;

    /**
     * Instantiates a new item long click listener.
     * 
     * @param holder
     *            the ViewHolder instance
     * @param i
     *            the current position
     */
    ItemLongClickListener(MediaGridAdapter adapter, ViewHolder holder, int i)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public final boolean onLongClick(View v)
    {
        // Only the first long press acts. Once selection mode is on, long presses return false and
        // are not consumed, and taps do the toggling.
        if (!adapter.selectionMode)
        {
            adapter.setSelectionMode(true);

            if (holder.frameLayout.isChecked())
            {
                adapter.selectedPositions.remove(String.valueOf(position));
                holder.frameLayout.setChecked(false);
            }
            else
            {
                adapter.selectedPositions.add(String.valueOf(position));
                holder.frameLayout.setChecked(true);
            }

            adapter.listener.setSelectionEnabled(true);

            // Returning true consumes the press, so no ordinary click follows it.
            return true;
        }
        return false;
    }
}

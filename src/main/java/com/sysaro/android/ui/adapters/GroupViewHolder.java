package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.android.R;

/**
 * Caches the indicator and name views of a base_group_item row; the adapter argument is not
 * stored.
 */
final class GroupViewHolder {
    final ImageView indicatorView;
    final TextView nameView;

    /**
     * Instantiates a new group view holder.
     *
     * @param adapter
     *         the adapter
     * @param view
     *         the view
     */
    public GroupViewHolder(ContactListAdapter adapter, View view) {
        indicatorView = (ImageView) view.findViewById(R.id.indicator);
        nameView = (TextView) view.findViewById(R.id.name);
    }
}

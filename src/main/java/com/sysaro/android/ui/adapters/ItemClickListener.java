package com.sysaro.android.ui.adapters;

import android.view.View;

import com.sysaro.android.roster.Contact;

final class ItemClickListener implements View.OnClickListener {
    private final int position;
    private ContactSelectAdapter adapter;

    /**
     * Instantiates a new item click listener.
     *
     * @param adapter
     *         the adapter
     * @param position
     *         the position
     */
    ItemClickListener(ContactSelectAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View convertView) {
        // Reports the item at the position captured when the row was bound; that item must be a
        // Contact.
        this.adapter.listener.onContactSelected((Contact) this.adapter.items.get(this.position));
    }
}

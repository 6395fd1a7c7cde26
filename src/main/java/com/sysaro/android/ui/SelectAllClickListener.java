/*
 * Applies the select-all checkbox to ContactAdd. When checked, every loaded row is added to
 * selectedContacts; when unchecked, the map is emptied. Either way the adapter is refreshed so the
 * checkboxes redraw.
 */
package com.sysaro.android.ui;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    private ContactAdd activity;

    SelectAllClickListener(ContactAdd contactAdd) {
        this.activity = contactAdd;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.selectBox.isChecked()) {
            // Only rows already loaded are added here. ContactLoadTask and ContactSearchTask add
            // later rows while the box stays checked.
            for (int position = 0; position < this.activity.contacts.size(); position++) {
                if (this.activity.contacts.get(position).get("KlikID") == null) {
                    this.activity.selectedContacts.put(this.activity.contacts.get(position).get("Phone"), "");
                } else {
                    this.activity.selectedContacts.put(this.activity.contacts.get(position).get("Phone"), this.activity.contacts.get(position).get("KlikID"));
                }
            }
            this.activity.contactAdapter.notifyDataSetChanged();
            return;
        }
        // Clearing also drops entries picked from search results, because both lists share
        // selectedContacts.
        this.activity.selectedContacts.clear();
        this.activity.contactAdapter.notifyDataSetChanged();
    }
}

/*
 * Toggles a row's checkbox in the loaded contact list and mirrors the new state into
 * ContactAdd.selectedContacts, keyed by the row's raw phone string.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.sysaro.android.R;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    private ContactAdd activity;

    ContactItemClickListener(ContactAdd contactAdd) {
        this.activity = contactAdd;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((CheckBox) view.findViewById(R.id.checkBox)).toggle();
        // A checked row maps its phone to its account ID, or to an empty string when it has none.
        // Unchecking removes the phone key, so two rows with the same phone share one entry.
        if (((CheckBox) view.findViewById(R.id.checkBox)).isChecked()) {
            if (((String) this.activity.contacts.get(position).get("KlikID")) == null) {
                this.activity.selectedContacts.put(this.activity.contacts.get(position).get("Phone"), "");
                return;
            } else {
                this.activity.selectedContacts.put(this.activity.contacts.get(position).get("Phone"), this.activity.contacts.get(position).get("KlikID"));
                return;
            }
        }
        this.activity.selectedContacts.remove(this.activity.contacts.get(position).get("Phone"));
    }
}

/*
 * Toggles a search-result row's checkbox and records the result in ContactAdd.selectedContacts, so
 * a contact picked in search also shows as checked in the main list for the same phone.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.sysaro.android.R;

final class SelectedItemClickListener implements AdapterView.OnItemClickListener {
    private ContactAdd activity;

    SelectedItemClickListener(ContactAdd contactAdd) {
        this.activity = contactAdd;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((CheckBox) view.findViewById(R.id.checkBox)).toggle();
        // A checked row maps its raw phone to its account ID, or to an empty string when it has
        // none. An unchecked row's phone is removed.
        if (((CheckBox) view.findViewById(R.id.checkBox)).isChecked()) {
            if (((String) this.activity.searchResults.get(position).get("KlikID")) == null) {
                this.activity.selectedContacts.put(this.activity.searchResults.get(position).get("Phone"), "");
                return;
            } else {
                this.activity.selectedContacts.put(this.activity.searchResults.get(position).get("Phone"), this.activity.searchResults.get(position).get("KlikID"));
                return;
            }
        }
        this.activity.selectedContacts.remove(this.activity.searchResults.get(position).get("Phone"));
    }
}

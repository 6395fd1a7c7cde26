/*
 * Row click handler for ContactSelectAdapter's multi-select mode: it toggles the row's checkbox
 * and keeps the adapter's selectedIds in step with it.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.sysaro.android.roster.Contact;

final class CheckToggleListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final Contact contact;
    private ContactSelectAdapter adapter;

    /**
     * Instantiates a new check toggle listener.
     *
     * @param adapter
     *         the adapter
     * @param box
     *         the box
     * @param contact
     *         the contact
     */
    CheckToggleListener(ContactSelectAdapter adapter, CheckBox box, Contact contact) {
        this.adapter = adapter;
        this.checkBox = box;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        this.checkBox.toggle();
        // The checkbox state after toggling decides the change, so a click on an unchecked row
        // adds the id and a click on a checked one removes it; selectedIds is the list the caller
        // passed in, so the caller sees each change.
        if (this.checkBox.isChecked())
            this.adapter.selectedIds.add(this.contact.getId());
        else
            this.adapter.selectedIds.remove(this.contact.getId());
    }
}

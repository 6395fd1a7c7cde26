/*
 * Toggles a contact row's checkbox on tap and records the choice as "1" or "0" under SELECTED in
 * the activity's contactItems. ContactSelectAdapter reads that value when it redraws rows, and
 * VCardShareClickListener reads it when it builds the card.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.sysaro.android.R;

final class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
  private VCardContactActivity activity;

  ContactItemClickListener2(VCardContactActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
    // position is used directly as the index into contactItems, so it must match that list.
    if(checkBox.isChecked()) {
      checkBox.setChecked(false);
      this.activity.contactItems.get(position).put("SELECTED", "0");
    } else {
      checkBox.setChecked(true);
      this.activity.contactItems.get(position).put("SELECTED", "1");
    }

  }
}

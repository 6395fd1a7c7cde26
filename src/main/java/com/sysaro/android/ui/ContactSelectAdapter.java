/*
 * Binds rows of selectable phone numbers and email addresses in VCardContactActivity, caching each
 * row's views in a ContactViewHolder stored as the view's tag. The icon and checkbox state come
 * from the activity's contactItems at the same position, so that list must line up with the
 * adapter's data.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.sysaro.android.R;

import java.util.List;
import java.util.Map;

final class ContactSelectAdapter extends SimpleAdapter {
  private VCardContactActivity activity;

  ContactSelectAdapter(VCardContactActivity activity, Context context, List<? extends Map<String, ?>> list, int resource, String[] from, int[] to) {
    // Rows always use the base_contact_select layout.
    super(context, list, R.layout.base_contact_select, from, to);
    this.activity = activity;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    ContactViewHolder holder = null;
    View view = super.getView(position, convertView, parent);
    // A view with no tag is new, so a holder is built for it, and the holder stores itself as the
    // tag. Recycled views reuse their existing holder.
    if(view.getTag() == null) {
      holder = new ContactViewHolder(this, view);
    } else {
      holder = (ContactViewHolder)view.getTag();
    }

    // A TYPE of PHONE gets the phone icon and EMAIL gets the email icon. Any other type leaves the
    // icon as it was bound.
    if(this.activity.contactItems.get(position).get("TYPE").equals("PHONE")) {
      holder.avatarView.setImageResource(R.drawable.ic_phone);
    } else if(this.activity.contactItems.get(position).get("TYPE").equals("EMAIL")) {
      holder.avatarView.setImageResource(R.drawable.ic_email);
    }

    holder.separatorView.setVisibility(View.GONE);
    // The checkbox is made visible first because a recycled row may have hidden it.
    holder.checkBox.setVisibility(View.VISIBLE);
    if(this.activity.contactItems.get(position).get("SELECTED").equals("1")) {
      holder.checkBox.setChecked(true);
    } else if(this.activity.contactItems.get(position).get("SELECTED").equals("0")) {
      holder.checkBox.setChecked(false);
    } else {
      // Any SELECTED value other than "1" or "0" hides the checkbox for that row.
      holder.checkBox.setVisibility(View.GONE);
    }

    return view;
  }
}

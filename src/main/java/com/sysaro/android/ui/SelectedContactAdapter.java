/*
 * Binds rows of ContactAdd's search results in the same way ContactAdapter binds the loaded list.
 * SimpleAdapter fills the text, and this class adds the avatar, checkbox and account badge. All
 * per-row data is read from activity.searchResults at the given position, so that list must match
 * the adapter's data. Checkbox state comes from the shared selectedContacts map.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;

import java.util.List;
import java.util.Map;

final class SelectedContactAdapter extends SimpleAdapter {
    private ContactAdd activity;

    SelectedContactAdapter(ContactAdd contactAdd, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, R.layout.base_contact_item, from, to);
        this.activity = contactAdd;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A blank or missing ImageUrl shows the default picture. Otherwise Glide loads it
        // center-cropped behind a spinner.
        if (StringUtils.isBlank((String) this.activity.searchResults.get(position).get("ImageUrl"))) {
            ((ImageView) view.findViewById(R.id.avatarImg)).setImageResource(R.drawable.default_contact);
        } else {
            Glide.with(this.activity).load((String) this.activity.searchResults.get(position).get("ImageUrl")).centerCrop().placeholder(R.drawable.loading_spinner).crossFade().into((ImageView) view.findViewById(R.id.avatarImg));
        }
        view.findViewById(R.id.checkBox).setVisibility(0);
        // Checked state is set in both branches because a reused view would otherwise keep the
        // last row's state.
        if (this.activity.selectedContacts.containsKey(this.activity.searchResults.get(position).get("Phone"))) {
            ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(true);
        } else {
            ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(false);
        }
        // The badge appears only for rows that carry a non-blank account ID.
        if (StringUtils.isBlank((String) this.activity.searchResults.get(position).get("KlikID"))) {
            view.findViewById(R.id.sysaroImg).setVisibility(8);
        } else {
            view.findViewById(R.id.sysaroImg).setVisibility(0);
        }
        view.findViewById(R.id.dateTxt).setVisibility(8);
        return view;
    }
}

/*
 * Shows roster contacts as single-line rows of avatar and display name in a list view. updateItems
 * starts a new thread running ContactLoadTask, which replaces items and then posts
 * ContactUiUpdater so notifyDataSetChanged runs on the UI thread. getView reuses
 * base_contact_item, caches its views in a ContactRowHolder tag, hides the secondary fields, and
 * loads the avatar with Glide when the contact has a status name.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.R;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;

public final class RosterContactAdapter extends BaseAdapter {
    final ArrayList<RosterContact> items;
    final Activity activity;
    private final LayoutInflater inflater;

    public RosterContactAdapter(Activity activity) {
        super();
        this.items = new ArrayList<RosterContact>();
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);

    }

    /**
     * Returns at once; the new items appear only after the thread's copy and the UI-thread notify
     * have both run.
     */
    public void updateItems(ArrayList<RosterContact> newItems) {
        new Thread(new ContactLoadTask(this, newItems)).start();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContactRowHolder holder;
        View v = convertView;

        if (v == null) {
            v = this.inflater.inflate(R.layout.base_contact_item, parent, false);
            holder = new ContactRowHolder(v);
            v.setTag(holder);
        } else {
            holder = (ContactRowHolder) v.getTag();
        }

        RosterContact rosterContact = (RosterContact) getItem(position);
        holder.avatar.setVisibility(View.VISIBLE);

        // The status name is used as the image address with "&thumb=true" appended; Glide caches
        // the source data on disk and shows the default contact drawable until the image arrives.
        if (!StringUtils.isEmpty(rosterContact.getStatusName())) {
            Glide.with(this.activity).load(rosterContact.getStatusName() + "&thumb=true").diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_contact).crossFade().into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.default_contact);
        }

        holder.unreadCount.setVisibility(View.GONE);
        holder.date.setVisibility(View.GONE);
        holder.statusImage.setVisibility(View.GONE);
        holder.message.setVisibility(View.GONE);

        // The label takes the hide-status height and is centred because no second line is shown.
        holder.name.getLayoutParams().height =
                this.activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_hide_status);
        holder.name.setGravity(Gravity.CENTER_VERTICAL);
        holder.name.setText(rosterContact.getDisplayName());

        return v;
    }
}

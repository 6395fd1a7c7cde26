/*
 * Feeds a list view with broadcast rows, each showing a fixed broadcast icon, the broadcast's
 * label and, when present, its member display names beneath it. New data arrives through
 * updateBroadcasts, which hands the list to BroadcastLoadTask on the UI thread. That task refills
 * broadcasts and names, then has BroadcastUiUpdater call notifyDataSetChanged. getView inflates
 * one row layout, caches its child views in a BroadcastRowHolder kept as the view tag, and rebinds
 * the visible fields on each call because views are recycled.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastListAdapter extends BaseAdapter {

    /**
     * Used both to run work on the UI thread and to read the row dimension resources.
     */
    final Activity activity;

    /**
     * Labels kept parallel to broadcasts, refilled by BroadcastLoadTask in the same order.
     */
    final List<String> names;
    final ArrayList<Broadcast> broadcasts;
    private final LayoutInflater inflater;

    public BroadcastListAdapter(Activity activity) {
        super();
        names = new ArrayList<String>();
        broadcasts = new ArrayList<Broadcast>();
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void updateBroadcasts(ArrayList<Broadcast> newBroadcasts) {
        // The lists the views read change on the UI thread, before the adapter tells them.
        activity.runOnUiThread(new BroadcastLoadTask(this, newBroadcasts));
    }

    public int getCount() {
        return broadcasts.size();
    }

    public Object getItem(int position) {
        return broadcasts.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay attached to a broadcast across updates.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BroadcastRowHolder holder;
        View v = convertView;

        // A recycled view already carries its holder in the tag; only a fresh inflation pays for
        // the findViewById lookups.
        if (v == null) {
            v = inflater.inflate(R.layout.base_contact_item, parent, false);
            holder = new BroadcastRowHolder(v);
            v.setTag(holder);
        } else {
            holder = (BroadcastRowHolder) v.getTag();
        }

        Broadcast broadcast = broadcasts.get(position);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.avatar.setImageResource(R.drawable.default_broadcast);
        holder.name.setText(broadcast.getLabel());

        String members = broadcast.getDisplayNames();

        // Reset on every bind so the message line keeps one style whatever row the recycled view
        // showed before.
        holder.message.setTypeface(null, Typeface.NORMAL);
        holder.message.setTextColor(Color.rgb(102, 102, 102));

        // With no member names the label takes the hide-status height, is centred and the message
        // line collapses; otherwise the label sits at the bottom of the show-status height with
        // the names below it.
        if (StringUtils.isEmpty(members)) {
            holder.name.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_hide_status);
            holder.name.setGravity(Gravity.CENTER_VERTICAL);
            holder.message.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.GONE);
        } else {
            holder.name.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_show_status);
            holder.name.setGravity(Gravity.BOTTOM);
            SpannableString spannableString = new SpannableString(members);
            holder.message.setText(spannableString);
            holder.message.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.GONE);
            holder.unreadCount.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.GONE);
            holder.date.setTypeface(null, Typeface.NORMAL);
        }
        return v;
    }
}

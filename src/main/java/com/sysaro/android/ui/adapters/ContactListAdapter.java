package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.roster.RosterContact;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Expandable roster list: each group is a ChatListEntry whose messages are the child rows. groups
 * holds groupMap's keys in the TreeMap's sorted order, so a position indexes groups and the key
 * then looks up groupMap; the two must always be rebuilt together.
 */
public final class ContactListAdapter extends BaseExpandableListAdapter {
    final List<String> groups = new ArrayList<String>();
    final TreeMap<String, ChatListEntry> groupMap = new TreeMap<String, ChatListEntry>();
    final ExpandableListView listView;
    /**
     * When true, expand and collapse are saved per group key through GroupNames.
     */
    private boolean folding = false;
    /**
     * True until the first NotifyAndExpandTask run expands the group entries.
     */
    boolean initialExpand = true;

    private Activity activity;
    private final LayoutInflater inflater;

    public ContactListAdapter(Activity context, ExpandableListView listView) {
        activity = context;
        this.listView = listView;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = ((LayoutInflater) activity.getSystemService(
                "layout_inflater"));
    }

    /**
     * Copies the given map, so later changes to the caller's map are not seen.
     */
    public final void setGroups(TreeMap<String, ChatListEntry> groups) {
        groupMap.clear();
        this.groups.clear();
        groupMap.putAll(groups);
        // Keys come out in ascending TreeMap order, e.g. keys b, a, c give groups [a, b, c].
        for (String key : groupMap.keySet()) {
            this.groups.add(key);
        }
        // The refresh is posted to the UI thread; it runs at once when already on it.
        activity.runOnUiThread(new NotifyAndExpandTask(this));
    }

    /**
     * Gets the group count.
     *
     * @return the group count
     */
    @Override
    public final int getGroupCount() {
        return this.groupMap.size();
    }

    /**
     * Gets the children count.
     *
     * @param groupPosition
     *         the group position
     * @return the children count
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        return groupMap.get(this.groups.get(groupPosition)).getMessages().size();
    }

    /**
     * Gets the group.
     *
     * @param groupPosition
     *         the group position
     * @return the group
     */
    @Override
    public final Object getGroup(int groupPosition) {
        return this.groupMap.get(this.groups.get(groupPosition));
    }

    /**
     * Gets the child.
     *
     * @param groupPosition
     *         the group position
     * @param childPosition
     *         the child position
     * @return the child
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return this.groupMap.get(this.groups.get(groupPosition)).getMessage(childPosition);
    }

    /**
     * Gets the group id.
     *
     * @param groupPosition
     *         the group position
     * @return the group id
     */
    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    /**
     * Gets the child id.
     *
     * @param groupPosition
     *         the group position
     * @param childPosition
     *         the child position
     * @return the child id
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */

    /**
     * Checks for stable ids.
     *
     * @return true, if successful
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Gets the group view.
     *
     * @param groupPosition
     *         the group position
     * @param isExpanded
     *         the is expanded
     * @param convertView
     *         the convert view
     * @param parent
     *         the parent
     * @return the group view
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Rows are recycled: a new row gets a GroupViewHolder in its tag, and a reused row reads
        // it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.base_group_item, parent, false);
            holder = new GroupViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (isExpanded)
            holder.indicatorView.setImageResource(R.drawable.ic_chevron_down_white);
        else holder.indicatorView.setImageResource(R.drawable.ic_chevron_right_white);
        ChatListEntry group = this.groupMap.get(groups.get(groupPosition));
        String groupName = GroupNames.getInstance().getName(group.getKey());
        // The title is the group name plus the entry's count, e.g. "Friends (3)"; a null name
        // prints as "null".
        holder.nameView.setText(new StringBuilder(String.valueOf(groupName)).append(" (").append(group.getMessageCount()).append(")").toString());
        // Level 1 marks entries whose isGroup() is true, 0 the rest.
        holder.indicatorView.setImageLevel(group.isGroup() ? 1 : 0);
        return convertView;
    }

    /**
     * Gets the child view.
     *
     * @param groupPosition
     *         the group position
     * @param childPosition
     *         the child position
     * @param isLastChild
     *         the is last child
     * @param convertView
     *         the convert view
     * @param parent
     *         the parent
     * @return the child view
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.base_contact_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Children of this adapter must be RosterContact instances; any other type fails this
        // cast.
        RosterContact rosterContact = (RosterContact) groupMap.get(groups.get(groupPosition)).getMessage(childPosition);
        holder.avatarView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(rosterContact.getStatusName()))
            Glide.with(this.activity).load(new StringBuilder(String.valueOf(rosterContact.getStatusName())).append("&thumb=true").toString()).diskCacheStrategy((DiskCacheStrategy.SOURCE)).placeholder(R.drawable.default_contact).crossFade().into(holder.avatarView);
        else {
            holder.avatarView.setImageResource(R.drawable.default_contact);
        }
        // Hidden up front so a recycled row only shows the badge when the checks below set it.
        holder.unreadCountView.setVisibility(View.GONE);
        holder.nameView.setText(rosterContact.getDisplayName());
        String status = rosterContact.getStatus();

        if (!StringUtils.isEmpty(status)) {
        }
        else {
            // An empty status falls back to the default_status string; the compact layout below
            // applies only if that is also empty.
            status = Globals.getInstance().getResources().getString(R.string.default_status);
        }
        if (StringUtils.isEmpty(status)) {
            holder.nameView.getLayoutParams().height = (this.activity.getResources().
                    getDimensionPixelSize(R.dimen.contact_name_height_hide_status));
            // 16 and 80 are Gravity.CENTER_VERTICAL and Gravity.BOTTOM: the name is either
            // centered alone or sits above the status line.
            holder.nameView.setGravity(16);
            holder.messageView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.nameView.getLayoutParams().height = (this.activity.getResources().
                    getDimensionPixelSize(R.dimen.contact_name_height_show_status));
            holder.nameView.setGravity(80);
            SpannableString status_text;
            status_text = new SpannableString(status);

            holder.messageView.setText(status_text);
            holder.messageView.setVisibility(View.VISIBLE);
            try {
                // For last_seen, 0 clears the text, 1 shows ONLINE, -1 hides the view, and
                // anything else is formatted as a last-seen time. Any exception while reading it
                // hides the date.
                long last_seen = (rosterContact.getLastSeen());
                if (last_seen == 0) {
                    holder.dateView.setText("");
                } else if (last_seen == 1) {
                    holder.dateView.setText("ONLINE");
                    holder.dateView.setVisibility(View.VISIBLE);
                } else if (last_seen != -1) {
                    holder.dateView.setText(StringUtils.formatLastSeen(last_seen, 3));
                    holder.dateView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setVisibility(View.GONE);
                }
            } catch (Exception except) {
                holder.dateView.setVisibility(View.GONE);
            }
            holder.statusView.setVisibility(View.GONE);

        }
        // The NEW badge needs a positive sync timestamp and a both subscription.
        long lastSync = PhoneSyncCache.getInstance().getSyncTimestamp((rosterContact.getJidText()));
        // A week is 7*24*60*60*1000 = 604,800,000 ms; the L suffix keeps the product in long
        // arithmetic. Past that, the badge stays hidden from above.
        if (lastSync > 0 && rosterContact.getSubscription() == org.jivesoftware.smack.c.y.both) {
            // a mutual contact is marked as new for a week after syncing
            if (System.currentTimeMillis() < lastSync + (7 * 24 * 60 * 60 * 1000L)) {
                ((TextView) holder.unreadCountView).setText("NEW");
                holder.unreadCountView.setBackgroundResource(R.drawable.bg_roundsquare_red);
                holder.unreadCountView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.unreadCountView.setVisibility(View.GONE);
        }

        // For to or from subscriptions with a known synced name, the message line is replaced by
        // the request text, e.g. "Request from " plus that name.
        if (rosterContact.getSubscription() == org.jivesoftware.smack.c.y.to || rosterContact.getSubscription() == org.jivesoftware.smack.c.y.from) {
            final String syncName = PhoneSyncCache.getInstance().getDisplayName(rosterContact.getJidText());
            if (!StringUtils.isEmpty(syncName)) {

                if (rosterContact.getSubscription() == org.jivesoftware.smack.c.y.to) {
                    holder.messageView.setText("Request sent to " + syncName);
                    holder.messageView.setVisibility(View.VISIBLE);
                } else if (rosterContact.getSubscription() == org.jivesoftware.smack.c.y.from) {
                    holder.messageView.setText("Request from " + syncName);
                    holder.messageView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
    /**
     * Checks if is child selectable.
     *
     * @param groupPosition
     *         the group position
     * @param childPosition
     *         the child position
     * @return true, if is child selectable
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Enable expansion saving.
     *
     * @param enabled
     *         the enabled
     */
    public final void enableExpansionSaving(boolean enabled) {
        this.folding = enabled;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * android.widget.ExpandableListAdapter#onGroupCollapsed(int)
	 */
    /**
     * Called when a group is collapsed.
     *
     * @param groupPosition
     *         Position of the group
     */
    @Override
    public final void onGroupCollapsed(int groupPosition) {
        // State is stored by group key, not position, so it follows a group when the order
        // changes.
        if (this.folding) GroupNames.getInstance().setExpanded(
                groups.get(groupPosition), false);
        super.onGroupCollapsed(groupPosition);
    }

    /*
     * (non-Javadoc)
	 *
	 * @see android.widget.ExpandableListAdapter#onGroupExpanded(int)
	 */
    /**
     * Called when a group is expanded.
     *
     * @param groupPosition
     *         Group position that was expanded.
     */
    @Override
    public final void onGroupExpanded(int groupPosition) {
        if (this.folding) GroupNames.getInstance().setExpanded(groups.get(groupPosition), true);
        super.onGroupExpanded(groupPosition);

    }

}

/*
 * Feeds an expandable list with two fixed sections: roster contacts in group 0 and room approvals
 * in group 1. update copies new data into the adapter's own lists and posts a ContactListRefresher
 * to the UI thread, whose notifyDataSetChanged makes the list ask again for counts and views. Each
 * row view is recycled, and its holder is kept as the view's tag. Both groups draw children into
 * the same base_contact_item layout, so each branch of getChildView sets the visibility of most
 * subviews itself rather than relying on what a recycled row last showed.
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
import android.widget.BaseExpandableListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.muc.room.RoomApproval;
import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.StringUtils;

import org.jivesoftware.smack.c.y;

import java.util.ArrayList;

public final class ContactListAdapter3 extends BaseExpandableListAdapter {
       
	private final Activity activity;
	private final LayoutInflater inflater;
	/**
	 * Indexed by group position, so its two entries must stay in step with getGroupCount returning
	 * 2 and with the count that getGroupView appends to each title.
	 */
	private String[] sectionTitles = {"Contacts", "Communities"};
	/**
	 * Backs group 0. Like communities, it is created once and only cleared and refilled by update,
	 * so the list object never changes.
	 */
	private ArrayList<RosterContact> contacts;
	/**
	 * Backs group 1, holding the approvals shown under the second title.
	 */
	private ArrayList<RoomApproval> communities;
			
	public ContactListAdapter3(final Activity activity) {
		this.contacts = new ArrayList<RosterContact>();
		this.communities = new ArrayList<RoomApproval>();
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Copies the caller's elements rather than keeping their lists, so later changes to those
	 * lists reach the adapter only through the next update. A null argument throws
	 * NullPointerException from addAll after the clears have already emptied the lists.
	 */
	public final void update(ArrayList<RosterContact> source, ArrayList<RoomApproval> communities) {
		this.contacts.clear();
		this.communities.clear();
		this.contacts.addAll(source);
		this.communities.addAll(communities);
		// Posting through runOnUiThread makes notifyDataSetChanged run on the UI thread even when
		// update is called from another thread. If the caller is already on the UI thread, it runs
		// at once.
		this.activity.runOnUiThread(new ContactListRefresher(this));
	}	

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any group other than 0 or 1 reports no children.
		if (groupPosition == 0)
			return this.contacts.size();
		else if (groupPosition  == 1)
			return this.communities.size();
		return 0;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		// Only positions 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
		return this.sectionTitles[groupPosition];
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		if (groupPosition == 0)
			return this.contacts.get(childPosition);
		else if (groupPosition  == 1)
			return this.communities.get(childPosition);
		
		// Unknown groups yield null instead of throwing.
		return null;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// The id is only the position within its group, so the first contact and the first
		// community both get id 0. hasStableIds returning false tells the list not to rely on
		// these ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder2 holder;
		// A new header is inflated only when there is no recycled view. Its holder is then stored
		// as the tag so later binds skip the id lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_group_item, parent, false);
			holder = new GroupViewHolder2(this, convertView);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder2)convertView.getTag();
		}
		
		if(isExpanded){
			holder.indicator.setImageResource(R.drawable.ic_chevron_down_white);
		}else{
			holder.indicator.setImageResource(R.drawable.ic_chevron_right_white);
		}
		
		// Builds titles such as "Contacts (3)" when three contacts are loaded. Any group other
		// than 0 takes its count from communities.
		holder.nameView.setText(sectionTitles[groupPosition] + " (" + (groupPosition == 0 ? this.contacts.size() : this.communities.size()) + ")");

		// The level is set alongside the image resource: 1 when expanded and 0 when collapsed.
		holder.indicator.setImageLevel(isExpanded ? 1 : 0);

		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		 ContactViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_contact_item, parent, false);
			holder = new ContactViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		if(groupPosition == 0){
			final RosterContact rosterContact = (RosterContact) this.contacts.get(childPosition);
			holder.avatarView.setVisibility(View.VISIBLE);

            // The status name is used as the image address, with "&thumb=true" appended. The
            // default picture shows as a placeholder until the load finishes, and the source is
            // kept in Glide's disk cache.
            if(!StringUtils.isEmpty(rosterContact.getStatusName())){
            	
            	Glide.with(this.activity).load(rosterContact.getStatusName()+ "&thumb=true").diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_contact).crossFade().into(holder.avatarView);
            } else {
            	holder.avatarView.setImageResource(R.drawable.default_contact);
            }
            
            // The badge is hidden first so that only the new-contact check below can show it;
            // otherwise a recycled row would keep the badge of the contact it last showed.
            holder.unreadView.setVisibility(View.GONE);
            holder.nameView.setText(rosterContact.getDisplayName());

            try {
				// The last-seen value picks the date text: 0 blanks it, 1 shows ONLINE, -1 hides
				// it, and any other value is formatted with StringUtils.formatDate(value, 3).
				long statusMessage = rosterContact.getLastSeen();
				if(statusMessage == 0){
					// Only the text is cleared here; the view keeps whatever visibility the
					// recycled row had.
					holder.dateView.setText("");
				}else if(statusMessage == 1){
					holder.dateView.setText("ONLINE");
					holder.dateView.setVisibility(View.VISIBLE);
				}else if(statusMessage != -1){
					holder.dateView.setText(StringUtils.formatDate(statusMessage, 3));
					holder.dateView.setVisibility(View.VISIBLE);
				}else{
					holder.dateView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Any exception while reading or formatting the value hides the date line.
				holder.dateView.setVisibility(View.GONE);
			}
            
            holder.statusView.setVisibility(View.GONE);
			
			// The sync timestamp is looked up by the contact's phone; a value of 0 or less means
			// there is no usable time.
			long addedTime = PhoneSyncCache.getInstance().getSyncTimestamp(rosterContact.getPhone());
			if((addedTime <= 0) || (rosterContact.getSubscription() != y.both)){
				holder.unreadView.setVisibility(View.GONE);
			}else{
				// mark contacts added within the last week as new
				if(addedTime + (1000 * 60 * 60 * 24 * 7) > System.currentTimeMillis()){
					holder.unreadView.setText("NEW");
					holder.unreadView.setBackgroundResource(R.drawable.bg_roundsquare_red);
					holder.unreadView.setVisibility(View.VISIBLE);
				}
			}
            
            // Subscriptions y.to and y.from show "Request sent to" and "Request from" text. The
            // name comes from the phone sync cache and falls back to the roster display name when
            // the cached one is empty.
            if (rosterContact.getSubscription() == y.to
					|| rosterContact.getSubscription() == y.from) {
				String displayName = PhoneSyncCache.getInstance().getDisplayName(rosterContact.getPhone());
				if (StringUtils.isEmpty(displayName)) {
					displayName = rosterContact.getDisplayName();
				}
				if (rosterContact.getSubscription() == y.to) {
					holder.msgView.setText("Request sent to " + displayName);
					holder.msgView.setVisibility(View.VISIBLE);
				} else if (rosterContact.getSubscription() == y.from) {
					holder.msgView.setText("Request from " + displayName);
					holder.msgView.setVisibility(View.VISIBLE);

				}
			} else {
				// Every other subscription hides the message line.
				holder.msgView.setVisibility(View.GONE);
			}
		}else if(groupPosition == 1){
			final RoomApproval community = (RoomApproval) this.communities.get(childPosition);
			// The name defaults to the approval's user name. It is replaced by the roster display
			// name when the user is found, whose avatar is then set; otherwise the default shows.
			RosterContact rosterContact = RosterManager.getInstance().findEntryByName(community.getUserName());
			holder.nameView.setText(community.getUserName());
			if(rosterContact != null){
				holder.nameView.setText(rosterContact.getDisplayName());
				if(!StringUtils.isEmpty(rosterContact.getStatusName())){
	            	
	            	// Unlike group 0, this load sets no disk cache strategy, so Glide's default
	            	// applies.
	            	Glide.with(this.activity).load(rosterContact.getStatusName()+ "&thumb=true").placeholder(R.drawable.default_contact).crossFade().into(holder.avatarView);
	            } else {
	            	holder.avatarView.setImageResource(R.drawable.default_contact);
	            }
			} else {
				holder.avatarView.setImageResource(R.drawable.default_contact);
			}
            // The avatar is made visible in every community row, whichever picture was chosen
            // above.
            holder.avatarView.setVisibility(View.VISIBLE);

			final String status = community.getMessage();
            // Typeface and the gray color rgb(102, 102, 102) are set on every bind, so the message
            // line looks the same in each community row.
            holder.msgView.setTypeface(null, Typeface.NORMAL);
            holder.msgView.setTextColor(Color.rgb(102, 102, 102));

			// With an empty message, the name gets the shorter hide-status height and is centered
			// vertically, and every other text or status view is hidden. Otherwise the name gets
			// the show-status height, sits at the bottom, and the message is shown under it.
			if(StringUtils.isEmpty(status)){
				ViewGroup.LayoutParams params = holder.nameView.getLayoutParams();
				// The height is read in pixels from a dimension resource and written into the name
				// view's existing LayoutParams object.
				params.height = this.activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_hide_status);
				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
				holder.msgView.setVisibility(View.GONE);
				holder.dateView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				holder.unreadView.setVisibility(View.GONE);
			}else{
				ViewGroup.LayoutParams params = holder.nameView.getLayoutParams();
				params.height = this.activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_show_status);
				holder.nameView.setGravity(Gravity.BOTTOM);
				// The message is wrapped in a SpannableString before being handed to the view.
				SpannableString span = new SpannableString(status);
				holder.msgView.setText(span);
				holder.msgView.setVisibility(View.VISIBLE);
				holder.dateView.setVisibility(View.GONE);
				
				holder.unreadView.setVisibility(View.GONE);
				
				holder.statusView.setVisibility(View.GONE);
				holder.dateView.setTypeface(null, Typeface.NORMAL);
			}
			
		}
		
		return convertView;
	}
	
}

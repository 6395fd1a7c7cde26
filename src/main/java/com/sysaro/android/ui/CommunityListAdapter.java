/*
 * Binds each row of the community list. A view holder is created once per row view and kept in the
 * view's tag. Every call then fills in the avatar, name, CID, member count and a badge. Row values
 * are read from activity.communities by position, not from the adapter's own data, so that list
 * must hold the same rows in the same order. The badge reads joined when MucManager reports the
 * room as joined, and new when the Created time is under 30 days old; otherwise it is hidden.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.sysaro.android.R;
import com.sysaro.android.core.muc.avatar.AvatarCache;
import com.sysaro.android.muc.room.MucManager;

import java.util.List;
import java.util.Map;

final class CommunityListAdapter extends SimpleAdapter {
	private CommunityListActivity activity;
	
	CommunityListAdapter(final CommunityListActivity activity, final Context context,
		final List<? extends Map<String, ?>> data, final int resource, final String[] from, final int[] to){
		super(context, data, R.layout.base_contact_item, from, to);
		this.activity = activity;
	}
	
	@Override
    public final View getView(int position, View convertView, ViewGroup parent){   	
    	ConversationViewHolder holder = null;
    	if (convertView == null){
    		convertView = super.getView(position, convertView, parent);
    		holder = new ConversationViewHolder(this, convertView);
    		convertView.setTag(holder);
    		// Badge colours are set only when a new row view is built, and reused views keep them.
    		holder.unreadCount.setBackgroundColor(activity.getResources().getColor(R.color.red_salmon));
			holder.unreadCount.setTextColor(activity.getResources().getColor(R.color.flat_white));
    	}else{
    		holder = (ConversationViewHolder) convertView.getTag();
    	}
    	
    	Drawable v = AvatarCache.getInstance().getAvatar(activity.communities.get(position).get("JID"));
    	if (MucManager.getInstance().isJoined(activity.communities.get(position).get("JID"))){
			holder.unreadCount.setText(R.string.label_joined);
			holder.unreadCount.setVisibility(View.VISIBLE);
    	}else if (!activity.communities.get(position).get("Created").equals("-1")){
    		long created = Long.parseLong(activity.communities.get(position).get("Created"));
    		// communities created within the last 30 days are marked as new
    		if ((created + 2592000000L) > System.currentTimeMillis()){
    			holder.unreadCount.setText(R.string.label_new);
    			holder.unreadCount.setVisibility(View.VISIBLE);
    		}else{
    			holder.unreadCount.setVisibility(View.GONE);
    		}
    	}else{
    		holder.unreadCount.setVisibility(View.GONE);
    	}
		if (v != null){
			holder.avatar.setImageDrawable(v);
		}else{
			holder.avatar.setImageResource(R.drawable.default_group);
		}
		holder.nameText.setText(activity.communities.get(position).get("GroupName"));
		holder.messageText.setText(activity.communities.get(position).get("CID"));
		holder.dateText.setText(activity.communities.get(position).get("Members"));
		return convertView;
    }

}

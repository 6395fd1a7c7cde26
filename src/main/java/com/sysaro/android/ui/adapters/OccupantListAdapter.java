/*
 * Lists the occupants of the room named by roomJid in a plain list. reload copies the occupants
 * from MucManager, sorts them by their natural order and notifies the list. getView then draws
 * each occupant with an owner or member avatar, an affiliation icon chosen by level, the jid as
 * the name styled by role, and the status text. Rows are recycled, but the subviews are looked up
 * by id on every bind.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.db.muc.avatar.AvatarHelper;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.Occupant;
import com.sysaro.muc.Role;

import java.util.ArrayList;
import java.util.Collections;

public final class OccupantListAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<Occupant> occupants;
	private final String roomJid;

	public OccupantListAdapter(final Activity activity,
			final String roomJid) {
		this.activity = activity;
		this.roomJid = roomJid;
		this.occupants = new ArrayList<Occupant>();
	}

	public final void reload() {
		// Clearing before addAll makes each reload replace the occupants instead of appending to
		// them.
		this.occupants.clear();

		this.occupants.addAll(MucManager.getInstance().getOccupants(
				this.roomJid));

		// Sorting relies on Occupant's own compareTo.
		Collections.sort(this.occupants);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.occupants.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.occupants.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View view;

		// A row is inflated only when no recycled view is offered.
		if (convertView == null) {
			view = this.activity.getLayoutInflater().inflate(
					com.sysaro.android.R.layout.occupant_list_item, parent,
					false);
		} else {
			view = convertView;
		}

		final Occupant occupant = (Occupant) this.getItem(position);
		final ImageView avatarImg = (ImageView) view
				.findViewById(com.sysaro.android.R.id.avatar);
		// Affiliation icon
		final ImageView occupantType = (ImageView) view
				.findViewById(com.sysaro.android.R.id.affilation);
		// Occupant name
		final TextView nickName = (TextView) view
				.findViewById(com.sysaro.android.R.id.name);
		// Occupant status message
		final TextView status = (TextView) view
				.findViewById(com.sysaro.android.R.id.status);

		// The owner is matched against the occupant's jid ignoring case. A null owner from
		// MucManager would throw NullPointerException here.
		final String roomOwner = MucManager.getInstance().getRoomOwner(roomJid);
		if (roomOwner.equalsIgnoreCase(occupant.getJid())) {
			avatarImg.setImageDrawable(AvatarHelper.getInstance().getOwnerAvatar());
		} else {
			String title = roomJid + "/" + occupant.getJid();
			avatarImg.setImageDrawable(AvatarHelper.getInstance().getMemberAvatar());
		}
		
		// The affiliation's ordinal becomes the image level, so the enum's first constant gives
		// level 0, the second level 1, and so on.
		occupantType.setImageLevel(occupant.getAffiliation().ordinal());

		nickName.setText(occupant.getJid());
		
		// A moderator gets the Moderator style, a participant the Participant style, and any other
		// role the Visitor style.
		int n = occupant.getRole() == Role.moderator ? R.style.OccupantList_Moderator : 
			(occupant.getRole() == Role.participant ? R.style.OccupantList_Participant : R.style.OccupantList_Visitor);
		nickName.setTextAppearance(activity, n);
		status.setText(occupant.getStatus());

		return view;
	}

}

package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.roster.RosterContact;

import java.util.ArrayList;

/**
 * The blacklist page: one row per roster contact, with its avatar and name.
 */
public final class ContactListAdapter4 extends BaseAdapter implements Runnable {

	private final Activity activity;
	private final LayoutInflater inflater;
	private final ArrayList<RosterContact> contacts = new ArrayList<RosterContact>();

	public ContactListAdapter4(final Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Copies source into the adapter's own list, as ContactListAdapter3.update does, and has the
	 * rows refreshed on the UI thread.
	 */
	public final void updateItems(final ArrayList<RosterContact> source) {
		final ArrayList<RosterContact> copy = new ArrayList<RosterContact>(source);
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				contacts.clear();
				contacts.addAll(copy);
				ContactListAdapter4.this.run();
			}
		});
	}

	/**
	 * Refreshes the rows; called on the UI thread by updateItems.
	 */
	@Override
	public final void run() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(final int position) {
		// The context menu asks for the row under the selection, which may be gone after a reload.
		return position >= 0 && position < this.contacts.size() ? this.contacts.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_contact_item, parent, false);
			holder = new ContactViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		final RosterContact contact = this.contacts.get(position);
		holder.nameView.setText(contact.getDisplayName());
		// The avatar comes from the status name as in the request pages, else the default.
		if (!StringUtils.isEmpty(contact.getStatusName())) {
			Glide.with(this.activity).load(contact.getStatusName() + "&thumb=true").diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_contact).crossFade().into(holder.avatarView);
		} else {
			holder.avatarView.setImageResource(R.drawable.default_contact);
		}
		return convertView;
	}
}

package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.adapters.ContactSelectAdapter;
import com.sysaro.android.ui.helper.ManagedActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates a broadcast list (extra BroadcastID null) or edits the one named by BroadcastID: its
 * members, picked from contacts and groups.
 */
public class BroadcastList extends ManagedActivity {

	/** Picked group members, by id. */
	final HashMap<String, BroadcastEntry> groupContacts = new HashMap<String, BroadcastEntry>();

	/** Picked contacts, by id. */
	final HashMap<String, RosterContact> individualContacts = new HashMap<String, RosterContact>();

	/** The ids of all picked members, in the order picked. */
	final ArrayList<String> selectedUsers = new ArrayList<String>();

	/** The member rows shown (BroadcastMemberAdapter), keyed "User", "ImageUrl" and the labels. */
	final ArrayList<HashMap<String, String>> memberRows = new ArrayList<HashMap<String, String>>();

	/** The contact search field; a pick (BroadcastListListener) clears it. */
	EditText searchField;

	/** The list edited, or null for a new one. */
	private Broadcast broadcast;

	private EditText nameField;

	private BroadcastMemberAdapter memberAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast_list);
		setTitle(R.string.label_broadcast);
		nameField = (EditText) findViewById(R.id.nameEdTxt);
		broadcast = BroadcastManager.getInstance().getBroadcast(getIntent().getStringExtra("BroadcastID"));
		if (broadcast != null) {
			nameField.setText(broadcast.getLabel());
			for (String id : broadcast.getRecipients()) {
				RosterContact contact = RosterManager.getInstance().findEntry(id);
				if (contact != null) {
					individualContacts.put(id, contact);
				}
				selectedUsers.add(id);
			}
		}
		searchField = (EditText) findViewById(R.id.searchEdTxt);
		// The picker leaves out the members already picked, as it shares selectedUsers.
		((AutoCompleteTextView) searchField).setAdapter(
				new ContactSelectAdapter(this, 1, selectedUsers, new BroadcastListListener(this)));
		memberAdapter = new BroadcastMemberAdapter(this, this, memberRows, R.layout.item_member,
				new String[] { "Name", "User" }, new int[] { R.id.nameTxt, R.id.msgTxt });
		((ListView) findViewById(R.id.memberList)).setAdapter(memberAdapter);
		findViewById(R.id.cancelBtn).setOnClickListener(new BroadcastListCloseListener(this));
		refreshMembers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.confirm, menu);
		return true;
	}

	/**
	 * Done saves the list: a new one is added, an edited one updated, with the picked members.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.item_done) {
			return super.onOptionsItemSelected(item);
		}
		if (selectedUsers.isEmpty()) {
			Toast.makeText(this, R.string.toast_broadcast_no_members, Toast.LENGTH_SHORT).show();
			return true;
		}
		String name = nameField.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			name = getString(R.string.label_broadcast);
		}
		if (broadcast == null) {
			Broadcast created = new Broadcast(String.valueOf(System.currentTimeMillis()));
			created.setLabel(name);
			created.setRecipients(selectedUsers);
			BroadcastManager.getInstance().addBroadcast(created);
		} else {
			broadcast.setLabel(name);
			broadcast.setRecipients(selectedUsers);
			BroadcastManager.getInstance().updateBroadcast(broadcast);
		}
		finish();
		return true;
	}

	/**
	 * Rebuilds memberRows from the picked members and shows them.
	 */
	final void refreshMembers() {
		memberRows.clear();
		for (String id : selectedUsers) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("User", id);
			if (individualContacts.get(id) != null) {
				row.put("Name", individualContacts.get(id).getDisplayName());
				row.put("ImageUrl", individualContacts.get(id).getAvatarUrl());
			} else if (groupContacts.get(id) != null) {
				row.put("Name", groupContacts.get(id).getDisplayName());
			} else {
				row.put("Name", id);
			}
			memberRows.add(row);
		}
		memberAdapter.notifyDataSetChanged();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, BroadcastList.class);
	}
}

package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.roster.RosterContact;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TODO(fill): build the screen (name field, searchField with a contact picker
		// (ContactSelectAdapter with BroadcastListListener), the member list (BroadcastMemberAdapter
		// over memberRows, layout item_member), close (BroadcastListCloseListener) and save);
		// for an existing BroadcastID load its name and members; saving creates or updates the
		// list (BroadcastManager) from selectedUsers.
	}

	/**
	 * Rebuilds memberRows from the picked members and shows them.
	 */
	final void refreshMembers() {
		// TODO(fill): one row per id in selectedUsers (name and avatar URL from individualContacts
		// or groupContacts), then refresh the member list.
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, BroadcastList.class);
	}
}

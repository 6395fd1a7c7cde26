/*
 * Maps an attach-menu choice code from 1 to 6 to a chat activity action: file explorer, gallery,
 * photo, video, locator or contact picker. The gallery is opened only when a check passes;
 * otherwise a long toast shows the storage read error text. Whatever the code, the attach menu is
 * dismissed afterwards.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.widget.OptionSelectListener;

final class ChatOptionListener implements OptionSelectListener {
	private ChatActivity chatActivity;

	ChatOptionListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public final void onOptionSelected(int action) {
		// Codes outside 1 to 6 match no branch, so they only lead to the menu being dismissed.
		if (action == 1) {
			chatActivity.openFileExplorer();
		} else if (action == 2) {
			if (MediaSessionCompat.e()) {
				chatActivity.openGallery();
			} else {
				Toast.makeText(
						chatActivity,
						chatActivity
								.getString(R.string.toast_error_readstorage),
						Toast.LENGTH_LONG).show();
			}
		} else if (action == 3) {
			chatActivity.capturePhoto();
		} else if (action == 4) {
			chatActivity.captureVideo();
		} else if (action == 5) {
			chatActivity.openLocator();
		} else if (action == 6) {
			Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// The picked contact comes back through the activity's onActivityResult with request
			// code 96.
			chatActivity.startActivityForResult(pickContactIntent, 96);
		}

		// Runs after every branch, including the failed gallery check, so the menu does not stay
		// open after a choice.
		chatActivity.attachMenu.dismiss();
	}
}

/*
 * Exports a chat through the archive manager on a background thread. Back on the UI thread, it
 * either offers the resulting file to a share chooser or confirms with a toast. Any exception from
 * the export is kept in a field, and its message is appended to the failure toast.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.db.messages.ChatArchiveManager;

import java.io.File;

final class ExportChatTask extends AsyncTask {

	private ChatActivity chatActivity;
	private String chatId;
	/**
	 * When true, a successful export is offered to a share chooser as text/plain; when false, only
	 * a confirmation toast is shown.
	 */
	private boolean shareAsText = false;
	/**
	 * Set only by exportChat on the background thread and read in onPostExecute, which AsyncTask
	 * runs after doInBackground completes.
	 */
	private Exception error;

	@Override
	protected final Object doInBackground(Object... params) {
		return exportChat();
	}

	@Override
	public final void onPostExecute(Object result) {
		File f = (File) result;
		// A null file means the export failed, and the user is told so.
		if (f != null) {
			if (shareAsText) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra("android.intent.extra.STREAM",
						Uri.fromFile(f));
				chatActivity.startActivity(Intent.createChooser(sharingIntent,
						chatActivity.getString(R.string.export_chat)));
			} else {
				Toast.makeText(chatActivity, R.string.export_chat_done,
						Toast.LENGTH_LONG).show();
			}
		} else {
			// With an exception, the toast reads the export label, a colon and the exception's
			// message; if exportChat returned null without throwing, only the label is shown.
			String detail = error != null ? ": " + error.getLocalizedMessage() : "";
			Toast.makeText(chatActivity, chatActivity.getString(R.string.export_chat) + detail,
					Toast.LENGTH_LONG).show();
		}
	}

	public ExportChatTask(ChatActivity chatActivity, String chatId, boolean shareAsText) {
		this.chatActivity = chatActivity;
		this.chatId = chatId;
		this.shareAsText = shareAsText;
	}

	private File exportChat() {
		File f = null;
		try {
			f = ChatArchiveManager.getInstance().exportChat(this.chatActivity.userId,
					this.chatId);
		} catch (Exception e) {
			// The exception is stored rather than rethrown, so f stays null and onPostExecute
			// takes the failure branch.
			error = e;
		}
		return f;
	}
}

/*
 * Broadcast list contact holding a bid, label, active flag and recipient addresses, plus an
 * in-memory queue of unsent messages. queueMessage stores a new message and queues it, and
 * flushPending sends eligible queued messages to all recipients through BroadcastManager. The
 * remove, clear, progress and text methods change the queue and hand database work to background
 * tasks. pendingMessages and pendingIds are parallel lists: the id at each index is the row id of
 * the message at the same index, so each change to one is mirrored in the other under lockName.
 */
package com.sysaro.android.broadcast;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.upload.QueueStorage;
import com.sysaro.receipts.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class Broadcast extends Contact {

	public String bid;
	private String label;
	public List<String> recipients;
	public boolean active;
	
	/**
	 * A string literal is interned, so every Broadcast instance synchronizes on the same object,
	 * and queue changes across all lists are serialized.
	 */
	public String lockName="QueueLock";
	
	protected final List<BroadcastMessage> pendingMessages;
	protected final List<Long> pendingIds;

	public Broadcast(String bid) {
		super(bid);
		this.bid = bid;
		this.label = null;
		this.active = false;
		this.recipients = new ArrayList<String>();
		this.pendingMessages = new LinkedList<BroadcastMessage>();
		this.pendingIds = new LinkedList<Long>();
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final String getDisplayNames() {
		// Names are joined with ", ", and a recipient whose roster lookup throws adds no name.
		String names = "";
		for (int i = 0; i < recipients.size(); i++) {
			try {
				RosterContact re = RosterManager.getInstance().findEntry(recipients.get(i));
				if (i > 0) {
					names += ", ";
				}
				names += re.getDisplayName();
			} catch (Exception e) {
			}
		}
		return names;
	}
	public final void setActive(boolean b) {
		active = b;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * This is the inverse of serializeRecipients: "a#!#b" yields [a, b], an empty string yields
	 * one empty recipient, and a null string throws.
	 */
	public final void setRecipientsFromString(String addresses) {
		recipients.clear();
		recipients.addAll(Arrays.asList(addresses.split("#!#")));
	}

	public final void setRecipients(List<String> recipients) {
		this.recipients.clear();
		this.recipients.addAll(recipients);
	}

	public final String getBid() {
		return bid;
	}

	public final String getTitle() {
		return label;
	}

	public final List<String> getRecipients() {
		return recipients;
	}

	public final String serializeRecipients() {
		String strRecipients = "";
		for (int i = 0; i < recipients.size(); i++) {
			if (i > 0) {
				strRecipients += "#!#";
			}
			strRecipients += recipients.get(i);
		}
		return strRecipients;
	}
	protected final BroadcastMessage queueMessage(String text, int progress) {
		Date now = new Date();
		BroadcastMessage message = new BroadcastMessage(this, text, now, now, false, progress);
		// The row id returned by the insert is what pendingIds holds and what updateProgress and
		// MessageTextUpdateTask look up.
		message.setRowId(BroadcastMessageTable.getInstance().insert(message));
		if (!message.isSent()) {
			synchronized (lockName) {
				pendingMessages.add(message);
				pendingIds.add(message.getRowId());
			}
		}
		return message;
	}

	protected final void flushPending(BroadcastMessage message) {
		if (!pendingMessages.isEmpty()) {
			ArrayList<BroadcastMessage> flushed = new ArrayList<BroadcastMessage>();
			synchronized (lockName) {
				for (BroadcastMessage pending : pendingMessages) {
					final String textMessage = pending.getText();
					// && binds tighter than ||, so a message is sent when it has not succeeded, or
					// when it is both flagged and complete; anything else takes the file branch.
					if (!pending.isSucceeded()||pending.isFlagged()&&pending.isComplete()) {
						org.jivesoftware.smack.c.h packet = new org.jivesoftware.smack.c.h();
						packet.a(org.jivesoftware.smack.c.k.chat);
						packet.d(textMessage);
						packet.addExtension(new Request());
						pending.setMessageId(packet.getPacketID());
						// Only queued messages other than the one passed in carry their stored
						// timestamp in an extra extension, and only they get a fresh timestamp
						// after sending.
						if (pending != message) {
							packet.addExtension(new org.jivesoftware.smackx.b.h(pending.getTimestamp()));
						}
						BroadcastManager.getInstance().sendMessage(packet, recipients, null, null);
						if (pending != message) {
							pending.setTimestamp(new Date());
						}
						pending.markSent();
						flushed.add(pending);
					} else {
						// file messages stay queued; only an existing file is handed to the upload queue
						String[] s = pending.getText().split("::");
						// The text must hold "::" followed by a file path, or indexing s[1] throws
						// out of the loop.
						final File file = new File(s[1]);
						if (file.exists()) {
							QueueStorage.removeFile(bid, pending);
							Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.broadcast.list.refresh"));	
						}
					}
				}
				// Flushed messages leave both lists together so the parallel indexes stay aligned.
				// The send task then persists their new state even when nothing was flushed.
				pendingMessages.removeAll(flushed);
				List<Long> removed = new ArrayList<Long>();
				for (BroadcastMessage msg : flushed) {
					removed.add(msg.getRowId());
				}
				pendingIds.removeAll(removed);
			}
			Globals.getInstance().submitTask(new BroadcastSendTask(this,flushed));
		}
	}

	public final void removePending(BroadcastMessage message) {
		synchronized (lockName) {
			pendingMessages.remove(message);
			pendingIds.remove(message.getRowId());
		}
		List<Long> removed = new ArrayList<Long>();
		removed.add(message.getRowId());
		Globals.getInstance().submitTask(new BroadcastListRefreshTask(this,removed));
	}

	final void clearPending() {
		synchronized (lockName) {
			pendingMessages.clear();
			pendingIds.clear();
		}
		Globals.getInstance().submitTask(new BroadcastDeleteTask(this));
	}

	@Override
	public final Drawable getIcon() {
		return Globals.getInstance().getResources().getDrawable(
				R.drawable.default_broadcast);
	}

	/**
	 * The index found in pendingIds selects the same message in pendingMessages. Only a message
	 * that is still pending is changed, and its new value is then persisted in the background.
	 */
	final boolean updateProgress(Long messageId, int progressValue) {
		boolean updated = false;
		synchronized (lockName) {
			int idx = pendingIds.indexOf(messageId);
			if (idx >= 0) {
				updated = true;
				BroadcastMessage message = pendingMessages.get(idx);
				message.setProgress(progressValue);
			}
		}
		if (updated) {
			Globals.getInstance().submitTask(new ProgressUpdateTask(this, messageId, progressValue));
		}
		return updated;
	}
	
	final void updateMessageText(Long messageId,String newText){
		Globals.getInstance().submitTask(new MessageTextUpdateTask(this, messageId, newText));
	}
	
}// end Class

/*
 * Holds one message sent to a broadcast: its text, current and delay timestamps, database row id,
 * server message id, progress, flag, and a state per recipient. The state map starts with each
 * recipient of the broadcast at 0, and markSent sets the sent flag and moves every current
 * recipient to 1. Messages order by timestamp alone. The progress value does double duty as
 * success and completion status.
 */
package com.sysaro.android.broadcast;

import android.text.Spannable;
import android.text.util.Linkify;

import com.sysaro.lib.xml.Linkifier;

import java.util.Date;
import java.util.HashMap;

public final class BroadcastMessage implements Comparable {
    private final Broadcast broadcast;
    private Date timestamp;
    private Date delayTimestamp;
    private String text;
    private Spannable linkedText;
    private Long rowId;
    private String messageId;
    private int progress;
    private boolean flagged;
    private boolean sent;
    private HashMap<String, Integer> recipientStates;

    /**
     * Compares timestamps only, so the cast throws ClassCastException for any other type, and a
     * null timestamp on either side throws NullPointerException.
     */
    @Override
    public final int compareTo(Object obj) {
        BroadcastMessage broadcastMessage = (BroadcastMessage) obj;
        return this.timestamp.compareTo(broadcastMessage.timestamp);
    }

    public BroadcastMessage(Broadcast broadcast, String text, Date timestamp, Date delayTimestamp, boolean sent, int progress) {
        this.sent = false;
        this.broadcast = broadcast;
        this.text = text;
        this.timestamp = timestamp;
        this.delayTimestamp = delayTimestamp;
        this.rowId = null;
        this.messageId = "";
        this.progress = progress;
        this.recipientStates = new HashMap();
        // Keys come from the recipient list at construction time. Because markSent walks the list
        // again, a recipient added later first gets an entry then.
        for (String put : broadcast.recipients) {
            this.recipientStates.put(put, Integer.valueOf(0));
        }
        this.sent = sent;
        this.flagged = false;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public final Broadcast getBroadcast() {
        return this.broadcast;
    }

    public final String getText() {
        return this.text;
    }

    public final Spannable getLinkedText() {
        // A new Spannable is built on every call, so the links always match the current text. Mask
        // 15 combines Linkify's web, email, phone and map matching, and Linkifier.apply then runs
        // on the same Spannable.
        this.linkedText = Spannable.Factory.getInstance().newSpannable(this.text);
        Linkify.addLinks(this.linkedText, 15);
        Linkifier.apply(this.linkedText);
        return this.linkedText;
    }

    public final Date getTimestamp() {
        return this.timestamp;
    }

    public final Date getDelayTimestamp() {
        return this.delayTimestamp;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final Long getRowId() {
        return this.rowId;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    final void markSent() {
        this.sent = true;
        for (String put : this.broadcast.recipients) {
            this.recipientStates.put(put, Integer.valueOf(1));
        }
    }

    // The previous timestamp becomes the delay timestamp.
    final void setTimestamp(Date date) {
        this.delayTimestamp = this.timestamp;
        this.timestamp = date;
    }

    public final boolean isSucceeded() {
        // Any negative progress counts as failure: -1 fails, while 0 and 50 both succeed.
        return this.progress >= 0;
    }

    final boolean isComplete() {
        // Only exactly 100 counts as complete, so 99 does not, and neither does a failed negative
        // value.
        return this.progress == 100;
    }

    final void setProgress(int progress) {
        this.progress = progress;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final boolean isSent() {
        return this.sent;
    }
}

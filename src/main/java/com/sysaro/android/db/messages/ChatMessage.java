/*
 * Holds one chat message's data, sorts messages by date and derives flags from its fields. Sent,
 * delivered, read and seen are timestamps where zero means "not yet"; the package-private mark
 * methods set them to the current time, so only code in this package moves a message along. The
 * kind of message is worked out from fixed prefixes at the start of the body. The linkified form
 * is rebuilt from the current body each time it is asked for, so a later setBody shows up in it.
 */
package com.sysaro.android.db.messages;

import android.text.Spannable;
import android.text.util.Linkify;

import com.sysaro.lib.xml.Linkifier;

import java.util.Date;

public final class ChatMessage implements Comparable<Object> {
	
	private Chat thread;
	private final String packetId;
	private final String address;
	private String body;
	private Spannable linkifiedText;
	private final MessageAction status;
	private Date date;
	private final boolean incoming;
	private long readTime;
	private long deliveredTime;
	private long sentTime;
	private long seenTime;
	private boolean error;
	private Long rowId;
	private String note;
	private int priority;
	private boolean pinned;
	
	private int position = 0;
	
	@Override
	public final int compareTo(Object message){
		// Casts without a check, so comparing with anything other than a ChatMessage throws
		// ClassCastException. The order depends on the date alone, so equal dates compare as 0.
		ChatMessage msg2 = (ChatMessage) message;
		return date.compareTo(msg2.date);
	}
	
	// Sets the pinned flag to the argument
	public final void markPinned(boolean pin){
		pinned = pin;
	}
	
	public final boolean isPinned(){
		return pinned;
	}
	
	/**
	 * Either pin flag is enough to pin the message. rowId and note start null, and position and
	 * nameColor start at 0, until their setters are called.
	 */
	public ChatMessage(Chat thread, String id, String address, String body, 
			MessageAction status, Date date, Date editDate, boolean incoming, long readTime, long deliveredTime, boolean error, long sentTime, long seenTime, int priority, boolean pinned1, boolean pinned2) {
		this.thread = thread;
		this.packetId = id;
		this.address = address;
		this.body = body;
		this.status = status;
		this.date = date;
		this.editDate = editDate;
		this.incoming = incoming;
		this.readTime = readTime;
		this.deliveredTime = deliveredTime;
		this.error = error;
		this.sentTime = sentTime;
		this.seenTime = seenTime;
		this.rowId = null;
		this.note = null;
		this.priority = priority;
		this.pinned = pinned1 || pinned2;
	}
	
	public final Chat getThread() {
		return thread;
	}

	/**
	 * The stanza id the message went or came with, as given to the constructor.
	 */
	public final String getPacketId() {
		return packetId;
	}

	public final String getAddress() {
		return address;
	}
	
	public final String getBody() {
		return body;
	}
	
	public final Spannable getLinkifiedText() {
		// Builds a new Spannable on every call rather than reusing the field. Android's standard
		// links are added first, then Linkifier adds its own.
		linkifiedText = Spannable.Factory.getInstance().newSpannable(body);
		Linkify.addLinks(linkifiedText, Linkify.ALL);
		Linkifier.apply(linkifiedText);
		return linkifiedText;
	}
	
	public final MessageAction getStatus() {
		return status;
	}
	
	public final Date getDate() {
		return date;
	}
	
	private Date editDate;
	
	public final Date getEditDate() {
		return editDate;
	}
	
	public final boolean isIncoming() {
		return incoming;
	}
	
	public final boolean isError() {
		return error;
	}
	
	/**
	 * A message built with sentTime 0 reports false here until markSent stores the current time.
	 */
	public final boolean isSent() {
		return sentTime != 0;
	}
	
	public final boolean isDelivered() {
		return deliveredTime != 0;
	}
	
	public final boolean isRead() {
		return readTime != 0;
	}
	
	public final boolean isSeen(){
		return seenTime != 0;
	}
	
	public final Long getRowId() {
		return rowId;
	}

	public final void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * Once set, the error flag has no setter here that clears it.
	 */
	final void markError() {
		this.error = true;
	}
	
	final void markDelivered() {
		this.deliveredTime = System.currentTimeMillis();
	}
	
	final void markRead() {
		this.readTime = System.currentTimeMillis();
	}
	
	final void markSent(){
		this.sentTime = System.currentTimeMillis();
	}
	
	public final boolean hasPriority(){
		// Zero counts as having priority: -1 gives false, while 0 and 100 give true.
		return priority >= 0;
	}
	
	public final boolean isSticker()
	{	
		// Needs a non-null body. The match is exact and case-sensitive, and it includes the tab.
		if(body.startsWith("ZSTICKER\t"))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public final boolean isLocation()
	{	
		if(body.startsWith("LOC::"))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public final boolean isContact()
	{	
		if(body.startsWith("BEGIN:VCARD"))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public final boolean isDeveloperFeature(){
	    if(body.startsWith("#DEVFTR\t"))
	    {
	        return true;
	    }
	    else
	    {
	        return false;
	    }
	}
	
	public final boolean isHighPriority(){
		// Every value from 100 up is high priority, so each high-priority message also passes
		// hasPriority.
		return priority >= 100;
	}

	final void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * The constructor never sets this value, so it stays 0 until it is set here.
	 */
	public final void setPosition(int pos){
		position = pos;
	}
	
	public final int getPosition(){
		return position;
	}

	private int nameColor;

	/**
	 * The colour of the sender's name in a room.
	 */
	public final int getNameColor() {
		return nameColor;
	}

	public final void setNameColor(int nameColor) {
		this.nameColor = nameColor;
	}

	/**
	 * Whether the body is a file transfer ("ZOHIBFT::...").
	 */
	public final boolean isFileMessage() {
		// This is the only body-prefix check that tolerates a null body.
		return body != null && body.startsWith("ZOHIBFT::");
	}

	/**
	 * Whether this is a room event rather than a text.
	 */
	public final boolean isStatus() {
		return status != null;
	}

	/**
	 * Whether it can be sent again: an outgoing message that failed.
	 */
	public final boolean canRepeat() {
		// An incoming message never qualifies, even if it failed.
		return !incoming && error;
	}

	/**
	 * The encrypted session's event this entry reports, or null for a message. No OTR engine
	 * completes a session here (see EncryptionManager), so no such event is stored: every entry
	 * is a message.
	 */
	public final Object getEncryptionEvent() {
		return null;
	}
}

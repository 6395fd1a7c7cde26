/*
 * Holds one feed entry for display, turning the epoch milliseconds given to the constructor into a
 * Date.
 */
package com.sysaro.android.entity;

import java.util.Date;

/**
 * A class for UI userFeed contents.
 */
public class UserFeed {
	public int feedType;
	public String userBareAddress;
	public String displayName;
	public String avatarUrl;
	public String mediaBefore;
	public String mediaAfter;
	public Date time;
	
	public UserFeed(int feedType, String userBareAddress, String displayName, String avatarUrl, String mediaBefore, String mediaAfter, long millis) {
		this.feedType = feedType;
		this.userBareAddress = userBareAddress;
		this.displayName = displayName;
		this.avatarUrl = avatarUrl;
		this.mediaBefore = mediaBefore;
		this.mediaAfter = mediaAfter;
		this.time = new Date(millis);
	}

	@Override
	public String toString() {
		// Joins every field except feedType with " : "; time prints through Date.toString.
		return userBareAddress + " : " + displayName + " : " + avatarUrl + " : " + mediaBefore + " : " + mediaAfter + " : " + time;
	}
}

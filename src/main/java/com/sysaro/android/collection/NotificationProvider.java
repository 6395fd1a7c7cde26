package com.sysaro.android.collection;

import android.net.Uri;

import java.util.Collection;

/**
 * One source of provider notifications. Its registration order fixes its notification id at 16
 * plus its index.
 */
public interface NotificationProvider<T extends ListItem> {
	/**
	 * Checks if the notifications of this provider can be cleared by the user
	 */
	boolean canClearNotifications();

	/**
	 * Get notification collection
	 */
	Collection<T> getNotifications();

	/**
	 * Get notification sound
	 */
	Uri getSound();

	/**
	 * Get sound stream type
	 */
	int getStreamType();

	/**
	 * Clears the notifications of this provider
	 */
	void clearNotifications();
}

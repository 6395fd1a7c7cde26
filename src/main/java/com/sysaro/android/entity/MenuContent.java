/*
 * Builds a fixed menu once, when the class is first loaded. The static block creates seven
 * MenuItem entries with titles read through Globals.getInstance().getString. addItem registers
 * each entry in MENUS, which keeps insertion order, and in MENU_MAP, which finds an item by its
 * id. Because titles are looked up during class loading, Globals.getInstance() must already return
 * a usable object by then.
 */
package com.sysaro.android.entity;

import android.util.SparseArray;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for UI menu contents.
 */
public class MenuContent {
	public static final int MENU_CONTACTS = 1;
	public static final int MENU_USERFEEDS = 2;
	public static final int MENU_REQUESTS = 3;
	public static final int MENU_STICKERS = 4;
	public static final int MENU_ZOHIBAPPS = 5;
	public static final int MENU_SETTINGS = 6;
	public static final int MENU_SHARE = 7;

	/**
	 * The menu items in display order.
	 */
	public static final List<MenuItem> MENUS = new ArrayList<MenuItem>();

	/**
	 * The menu items, by ID.
	 */
	public static final SparseArray<MenuItem> MENU_MAP = new SparseArray<MenuItem>();

	static {
		// Add menu items.
		addItem(new MenuItem(MENU_CONTACTS, Globals.getInstance().getString(
				R.string.app_slogan)));
		addItem(new MenuItem(MENU_USERFEEDS, Globals.getInstance().getString(
				R.string.title_userfeeds)));
		addItem(new MenuItem(MENU_REQUESTS, Globals.getInstance().getString(
				R.string.title_requests)));
		addItem(new MenuItem(MENU_STICKERS, Globals.getInstance().getString(
				R.string.title_stickers)));
		addItem(new MenuItem(MENU_ZOHIBAPPS, Globals.getInstance().getString(
				R.string.title_apps)));
		addItem(new MenuItem(MENU_SETTINGS, Globals.getInstance().getString(
				R.string.title_settings)));
		addItem(new MenuItem(MENU_SHARE, Globals.getInstance().getString(
				R.string.title_share)));
	}

	/**
	 * Adds to both collections so list order and id lookup stay in step; a repeated id would
	 * replace the map entry but still add a second list entry.
	 */
	private static void addItem(MenuItem item) {
		MENUS.add(item);
		MENU_MAP.put(item.id, item);
	}

	/**
	 * A menu entry with its unread notification count.
	 */
	public static class MenuItem {
		public int id ;
		public String title;
		public int unreadNotifs;

		public MenuItem(int id, String title) {
			this.id = id;
			this.title = title;
			unreadNotifs = 0;
		}

		@Override
		public String toString() {
			return title;
		}
	}
}

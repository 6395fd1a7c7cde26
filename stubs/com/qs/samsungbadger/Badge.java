/*
 * Stands in for SamsungBadger's Badge: a launcher badge row of Samsung's badge provider
 * (content://com.sec.badge/apps). Where that provider is absent, a(...) is false.
 */
package com.qs.samsungbadger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class Badge {

	private static final Uri CONTENT_URI = Uri.parse("content://com.sec.badge/apps");

	private long id = -1;

	/** The app's package name. */
	public String a;

	/** The class name of the launcher activity the badge sits on. */
	public String b;

	/** The count shown. */
	public int c;

	/** isBadgingSupported(context): whether the badge provider is there. */
	public static boolean a(Context context) {
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		cursor.close();
		return true;
	}

	/** getBadge(context): this app's badge, or null if it has none. */
	public static Badge b(Context context) {
		Cursor cursor = context.getContentResolver().query(CONTENT_URI,
				new String[] { "_id", "package", "class", "badgecount" }, "package=?",
				new String[] { context.getPackageName() }, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Badge badge = new Badge();
			badge.id = cursor.getLong(0);
			badge.a = cursor.getString(1);
			badge.b = cursor.getString(2);
			badge.c = cursor.getInt(3);
			return badge;
		} finally {
			cursor.close();
		}
	}

	/** deleteAllBadges(context): removes every badge of this app. */
	public static void f(Context context) {
		context.getContentResolver().delete(CONTENT_URI, "package=?",
				new String[] { context.getPackageName() });
	}

	/** save(context): adds this badge. */
	public void c(Context context) {
		ContentValues values = new ContentValues();
		values.put("package", a);
		values.put("class", b);
		values.put("badgecount", c);
		context.getContentResolver().insert(CONTENT_URI, values);
	}

	/** update(context): writes this badge's count. */
	public void d(Context context) {
		ContentValues values = new ContentValues();
		values.put("badgecount", c);
		context.getContentResolver().update(CONTENT_URI, values, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/** delete(context): removes this badge. */
	public void e(Context context) {
		context.getContentResolver().delete(CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
	}
}

/*
 * SQLite table of broadcast lists, with one row per list holding its bid, label, recipients joined
 * by "#!#" and an active flag stored as 0 or 1. The singleton registers with DatabaseHelper when
 * the class loads. Writes run under a private lock, while getAll and findByBid read without it and
 * rebuild Broadcast objects from the rows.
 */
package com.sysaro.android.broadcast;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

import java.util.ArrayList;

public class BroadcastContactTable extends DatabaseTable {

	private static final String[] columns = new String[] {
			"_id",
			"bid",
			"label",
			"recipients",
			"is_active"
	};

	private static final BroadcastContactTable instance =
			new BroadcastContactTable(DatabaseHelper.getInstance());

	static {
		DatabaseHelper.getInstance().registerTable(instance);
	}

	public static BroadcastContactTable getInstance() {
		return instance;
	}

	private final DatabaseHelper dbHelper;
	private SQLiteStatement insertStatement;

	private final Object lock;

	private BroadcastContactTable(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.insertStatement = null;
		this.lock = new Object();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		final String createQuery = "CREATE TABLE broadcast_contact (_id INTEGER PRIMARY KEY,bid TEXT,label TEXT,recipients TEXT,is_active INTEGER NOT NULL);";
		DatabaseHelper.execSql(db, createQuery);
		DatabaseHelper.execSql(db, "CREATE INDEX " + getTableName() + "_idx" + " ON " + getTableName() + " (_id)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
		super.onUpgrade(db, oldVersion);
		switch (oldVersion) {
			case 149:
				// Upgrading from version 149 drops and recreates the table, discarding stored
				// lists; other versions get only the base class upgrade.
				DatabaseHelper.dropTable(db, getTableName());
				onCreate(db);
				break;
		}
	}

	@Override
	protected final String getTableName() {
		return "broadcast_contact";
	}

	@Override
	protected final String[] getColumns() {
		return BroadcastContactTable.columns;
	}

	
	public final long insert(Broadcast broadcast) {
		synchronized (lock) {
			// The insert statement is compiled once and reused, so binding and executing it must
			// stay inside the lock.
			if (insertStatement == null) {
				final String query = "INSERT INTO broadcast_contact (bid, label, recipients, is_active) VALUES (?, ?, ?, ?);";
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				insertStatement = db.compileStatement(query);
			}
			// bindString rejects null, so bid and title must both be set, and a freshly
			// constructed Broadcast has a null label.
			insertStatement.bindString(1, broadcast.getBid());
			insertStatement.bindString(2, broadcast.getTitle());
			insertStatement.bindString(3, broadcast.serializeRecipients());
			// New rows always start inactive whatever the Broadcast's active flag says.
			// executeInsert returns the new row id, or -1 on failure.
			insertStatement.bindLong(4, 0);
			return insertStatement.executeInsert();
		}
	}

	public final void updateLabel(String bid, String label) {
		// A null bid is ignored; otherwise every row with that bid gets the new value, as in
		// updateRecipients.
		if (bid != null) {
			synchronized (lock) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("label", label);
				db.update(getTableName(), values, DatabaseHelper.whereEquals("bid", bid), null);
			}
		}
	}

	public final void updateRecipients(String bid, String recipients) {
		if (bid != null) {
			synchronized (lock) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("recipients", recipients);
				db.update(getTableName(), values, DatabaseHelper.whereEquals("bid", bid), null);
			}
		}
	}

	public final ArrayList<Broadcast> getAll() {
		ArrayList<Broadcast> contacts = new ArrayList<Broadcast>();

		Cursor cursor = queryAll();
		try {
			// An empty table yields an empty list. Each row becomes a new Broadcast rebuilt
			// through the same setters findByBid uses.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					String jid = cursor.getString(cursor.getColumnIndex("bid"));
					Broadcast contact = new Broadcast(jid);
					contact.setLabel(cursor.getString(cursor.getColumnIndex("label")));
					contact.setRecipientsFromString(cursor.getString(cursor.getColumnIndex("recipients")));
					contact.setActive(cursor.getInt(cursor.getColumnIndex("is_active")) != 0);
					contacts.add(contact);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contacts;
	}

	public final Broadcast findByBid(String bid) {
		Broadcast broadcast = null;
		final SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		final Cursor cursor = database.query(
				"broadcast_contact",
				BroadcastContactTable.columns,
				"bid = ?",
				new String[] { bid },
				null,
				null,
				getSortOrder()
		);
		try {
			// Only the first matching row in sort order is used, and no match returns null.
			if (cursor.moveToFirst()) {
				broadcast = new Broadcast(bid);
				broadcast.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				broadcast.setRecipientsFromString(cursor.getString(cursor.getColumnIndex("recipients")));
				broadcast.setActive(cursor.getInt(cursor.getColumnIndex("is_active")) != 0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return broadcast;
	}

	final void setActive(String bid, boolean active) {
		// bid must be non-null and an empty bid is ignored. Only the update itself runs under the
		// lock.
		if (!bid.isEmpty()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("is_active", active ? 1 : 0);
			synchronized (lock) {
				db.update(getTableName(), values, DatabaseHelper.whereEquals("bid", bid), null);
			}
		}
	}

	final void deleteByBid(String bid) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Removes every row with that bid in this table only; stored messages are deleted
			// elsewhere.
			db.delete(
					"broadcast_contact",
					"bid = ? ",
					new String[] { bid });
		}
	}
}

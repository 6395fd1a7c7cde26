/*
 * Keeps at most one draft text per user in an SQLite table, through a single shared instance. The
 * instance is created and registered with the database helper as soon as the class loads. Saves
 * reuse a compiled insert statement and run under a lock, as do deletes. Reads run a plain query
 * that takes the first matching row.
 */
package com.sysaro.android.db.messages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.emoji.StringUtils;

public class DraftStore extends DatabaseTable {
	
	private static final String[] PROJECTION = {"_id", "user", "text"};
	private static final DraftStore INSTANCE;
	static{
		INSTANCE = new DraftStore(DatabaseHelper.getInstance());
		DatabaseHelper.getInstance().registerTable(INSTANCE);
	}
		
	public static DraftStore getInstance(){ return INSTANCE; }
	
	private final Object lock;
	private final DatabaseHelper dbHelper;
	private SQLiteStatement insertStatement;
	
	private DraftStore(DatabaseHelper dbHelper){
		this.dbHelper = dbHelper;
		insertStatement = null;
		lock = new Object();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		DatabaseHelper.execSql(db, "CREATE TABLE draft_messages (_id INTEGER PRIMARY KEY,user TEXT,text TEXT);");
		DatabaseHelper.execSql(db, "CREATE INDEX draft_messages_list ON draft_messages (user ASC)");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
		super.onUpgrade(db, oldVersion);
		switch (oldVersion) {
		// An upgrade from version 135 drops the table and rebuilds it, so every saved draft is
		// lost. An upgrade from any other version keeps the table as it is.
		case 135:
			DatabaseHelper.dropTable(db, "draft_messages"); onCreate(db);
			break;	
		default: 
			break;
		}
	}
	
	public final void saveDraft(String user, String draft) {
		// A null or empty user or draft is ignored, so saving an empty draft leaves the old one in
		// place. Use deleteDraft to clear it.
		if (StringUtils.isEmpty(user)) return;
		if (StringUtils.isEmpty(draft)) return;
		synchronized (this.lock) {
			// The statement is compiled on first use and then shared. Binding and executing inside
			// the lock keeps one thread from overwriting another's arguments.
			if (insertStatement == null)
				insertStatement = dbHelper.getWritableDatabase().compileStatement("INSERT OR REPLACE INTO draft_messages (user, text) VALUES (?, ?);");
			insertStatement.bindString(1, user);
			insertStatement.bindString(2, draft);
			insertStatement.execute();
		}
	}
	
	public final String getDraft(String user) {
		Cursor c = dbHelper.getReadableDatabase().query("draft_messages", PROJECTION, "user = ? ", new String[]{user}, null, null, null);
		try {
			if (c.getCount() > 0 && c.moveToFirst())
				return c.getString(c.getColumnIndex("text"));
		} finally {
			// Runs before the early return too, so the cursor is closed on every path.
			if (c != null) c.close();
		}
		return null;
	}
	
	public final void deleteDraft(String user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		synchronized (this.lock) {
			db.delete("draft_messages", "user = ?", new String[]{user});
		}
	}

	@Override
	protected final String getTableName() {
		return "draft_messages";
	}

	@Override
	protected final String[] getColumns() {
		return PROJECTION;
	}
}

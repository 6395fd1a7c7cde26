package com.sysaro.android.muc.room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * What is kept of each room between runs: its subject, its profile node's subscription id and
 * its flags.
 */
public final class SubjectStore extends DatabaseTable {

    private static final String TABLE = "room_settings";
    private static final String[] COLUMNS = { "_id", "jid", "subject", "profile_id", "archived", "auto_accept" };

    private static final SubjectStore instance = new SubjectStore();

    static {
        DatabaseHelper.getInstance().registerTable(instance);
    }

    public static SubjectStore getInstance() {
        return instance;
    }

    private SubjectStore() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSql(db, "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, jid TEXT NOT NULL,"
                + " subject TEXT, profile_id TEXT, archived INTEGER, auto_accept INTEGER);");
        DatabaseHelper.execSql(db, "CREATE UNIQUE INDEX " + TABLE + "_jid ON " + TABLE + " (jid)");
    }

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public String getSubject(String jid) {
        return read(jid, "subject");
    }

    public void saveSubject(String jid, String subject) {
        ContentValues values = new ContentValues();
        values.put("subject", subject);
        write(jid, values);
    }

    public String getProfileId(String jid) {
        return read(jid, "profile_id");
    }

    public void saveProfileId(String jid, String profileId) {
        ContentValues values = new ContentValues();
        values.put("profile_id", profileId);
        write(jid, values);
    }

    public void saveArchived(String jid, boolean archived) {
        ContentValues values = new ContentValues();
        values.put("archived", archived ? 1 : 0);
        write(jid, values);
    }

    public void saveAutoAccept(String jid, boolean autoAccept) {
        ContentValues values = new ContentValues();
        values.put("auto_accept", autoAccept ? 1 : 0);
        write(jid, values);
    }

    public boolean isArchived(String jid) {
        return "1".equals(read(jid, "archived"));
    }

    public boolean isAutoAccept(String jid) {
        return "1".equals(read(jid, "auto_accept"));
    }

    /**
     * The JIDs of the rooms kept.
     */
    public List<String> getJids() {
        List<String> jids = new ArrayList<String>();
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE, new String[] { "jid" }, null,
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                jids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return jids;
    }

    /**
     * Forgets the room.
     */
    public synchronized void delete(String jid) {
        DatabaseHelper.getInstance().getWritableDatabase().delete(TABLE, "jid = ?", new String[] { jid });
    }

    private String read(String jid, String column) {
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE, new String[] { column },
                "jid = ?", new String[] { jid }, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private synchronized void write(String jid, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        if (db.update(TABLE, values, "jid = ?", new String[] { jid }) == 0) {
            values.put("jid", jid);
            db.insert(TABLE, null, values);
        }
    }
}

/*
 * Stores broadcast messages in the SQLite table broadcast_messages through the shared
 * DatabaseHelper, which is reached through a single instance registered when the class loads.
 * Inserts reuse one compiled statement under a lock. Updates, deletes and reads go straight to the
 * helper's writable or readable database. The static cursor helpers read one column by name from a
 * row returned by queryByBroadcastId. Row ids come back from insert, and the update methods need
 * them.
 */
package com.sysaro.android.broadcast;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

public class BroadcastMessageTable extends DatabaseTable {
    /**
     * Field initializers run before the static block, so INSTANCE already exists when it is
     * registered with the helper.
     */
    private static final BroadcastMessageTable INSTANCE = new BroadcastMessageTable(DatabaseHelper.getInstance());
    private static final String[] COLUMNS = new String[]{"_id", "broadcast_id", "message_id", "text", "timestamp", "delay_timestamp", "sent", "file"};
    private final DatabaseHelper database;
    /**
     * Compiled on the first insert and reused afterwards; only insert touches it, and only while
     * holding insertLock.
     */
    private SQLiteStatement insertStatement;
    private final Object insertLock;

    static {
        DatabaseHelper.getInstance().registerTable(INSTANCE);
    }

    public static BroadcastMessageTable getInstance() {
        return INSTANCE;
    }

    private BroadcastMessageTable(DatabaseHelper db) {
        this.database = db;
        this.insertStatement = null;
        this.insertLock = new Object();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The index on (broadcast_id, timestamp) supports the per-broadcast query, which filters
        // on broadcast_id and sorts by timestamp.
        DatabaseHelper.execSql(db, "CREATE TABLE broadcast_messages (_id INTEGER PRIMARY KEY,broadcast_id TEXT NOT NULL,message_id TEXT,text TEXT,timestamp INTEGER,delay_timestamp INTEGER,sent BOOLEAN,file INTEGER);");
        DatabaseHelper.execSql(db, "CREATE INDEX broadcast_messages_list ON broadcast_messages (broadcast_id, timestamp ASC)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
        super.onUpgrade(db, oldVersion);
        switch (oldVersion) {
            // Upgrading from version 148 drops the table and recreates it empty, so every stored
            // broadcast message is lost; other versions keep the table as it is.
            case 148:
                DatabaseHelper.dropTable(db, "broadcast_messages");
                onCreate(db);
                return;
            default:
                return;
        }
    }

    public final long insert(BroadcastMessage message) {
        long executeInsert;
        // The lock keeps two threads from binding into the shared statement at the same time;
        // without it one insert could run with the other's values.
        synchronized (this.insertLock) {
            if (this.insertStatement == null) {
                this.insertStatement = this.database.getWritableDatabase().compileStatement("INSERT INTO broadcast_messages (broadcast_id, message_id, text, timestamp, delay_timestamp, sent, file) VALUES (?, ?, ?, ?, ?, ?, ?);");
            }
            // Bind indexes follow the column order in the INSERT text, from 1 for broadcast_id to
            // 7 for file.
            this.insertStatement.bindString(1, message.getBroadcast().getBid());
            this.insertStatement.bindString(2, message.getMessageId());
            this.insertStatement.bindString(3, message.getText());
            this.insertStatement.bindLong(4, message.getTimestamp().getTime());
            // getDelayTimestamp must be non-null here, or getTime throws NullPointerException
            // before anything is written.
            this.insertStatement.bindLong(5, message.getDelayTimestamp().getTime());
            this.insertStatement.bindLong(6, message.isSent() ? 1 : 0);
            // The file column receives the message's progress value.
            this.insertStatement.bindLong(7, (long) message.getProgress());
            // Returns the SQLite rowid of the new row, which callers store with setRowId so that
            // the update methods can find it later.
            executeInsert = this.insertStatement.executeInsert();
        }
        return executeInsert;
    }

    final void updateMessage(BroadcastMessage message) {
        // A message that was never inserted has no row id, and nothing happens to it.
        if (message.getRowId() != null) {
            SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("message_id", message.getMessageId());
            contentValues.put("timestamp", Long.valueOf(message.getTimestamp().getTime()));
            contentValues.put("delay_timestamp", Long.valueOf(message.getDelayTimestamp().getTime()));
            contentValues.put("sent", Integer.valueOf(message.isSent() ? 1 : 0));
            // Writes message_id, both timestamps and the sent flag, but never the text or file
            // columns; those have their own update methods.
            writableDatabase.update("broadcast_messages", contentValues, DatabaseHelper.whereEquals("_id", message.getRowId()), null);
        }
    }

    public final boolean updateText(Long rowId, String text) {
        if (rowId != null) {
            try {
                SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("text", text);
                // True only when at least one row changed. A null id, an unknown id or any
                // exception all give false.
                if (writableDatabase.update("broadcast_messages", contentValues, DatabaseHelper.whereEquals("_id", rowId), null) > 0) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public final void updateFile(Long rowId, int file) {
        if (rowId != null) {
            SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("file", Integer.valueOf(file));
            writableDatabase.update("broadcast_messages", contentValues, DatabaseHelper.whereEquals("_id", rowId), null);
        }
    }

    final void markSent(Long rowId) {
        // The id is wrapped in a one-element list, so the emptiness check always passes and the
        // update always runs.
        Collection asList = Arrays.asList(new Long[]{rowId});
        if (!asList.isEmpty()) {
            SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("sent", Integer.valueOf(1));
            writableDatabase.update("broadcast_messages", contentValues, DatabaseHelper.whereEquals("_id", asList), null);
        }
    }

    public final Cursor queryByBroadcastId(String broadcastID) {
        // Newest messages come first; each row carries all columns in COLUMNS for the static
        // readers below.
        return this.database.getReadableDatabase().query("broadcast_messages", COLUMNS, "broadcast_id = ?", new String[]{broadcastID}, null, null, "timestamp DESC");
    }

    final void deleteByIds(Collection<Long> ids) {
        if (!ids.isEmpty()) {
            this.database.getWritableDatabase().delete("broadcast_messages", DatabaseHelper.whereEquals("_id", ids), null);
        }
    }

    final void deleteByBroadcastId(String broadcastID) {
        // An empty id deletes nothing. A null id throws NullPointerException on isEmpty.
        if (!broadcastID.isEmpty()) {
            this.database.getWritableDatabase().delete("broadcast_messages", DatabaseHelper.whereEquals("broadcast_id", broadcastID), null);
        }
    }

    @Override
    protected final String getTableName() {
        return "broadcast_messages";
    }

    @Override
    protected final String[] getColumns() {
        return COLUMNS;
    }

    public static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    public static String getText(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("text"));
    }

    public static boolean isSent(Cursor cursor) {
        // Any non-zero value counts as sent, matching the 1 or 0 that insert and updateMessage
        // write.
        return cursor.getInt(cursor.getColumnIndex("sent")) != 0;
    }

    public static int getFile(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("file"));
    }

    public static Date getTimestamp(Cursor cursor) {
        return new Date(cursor.getLong(cursor.getColumnIndex("timestamp")));
    }

    public static Date getDelayTimestamp(Cursor cursor) {
        // A NULL column gives null instead of a Date of time 0.
        return cursor.isNull(cursor.getColumnIndex("delay_timestamp")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("delay_timestamp")));
    }
}

/*
 * Keeps one summary row per chat user (message id, text, time and count), so pending chat
 * notifications survive a restart. A single instance is created and registered with the shared
 * DatabaseHelper when the class loads. NotificationHelper writes and deletes rows through
 * submitted tasks. It reads rows back through the inherited list() and the static cursor getters.
 */
package com.sysaro.android.collection;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

import java.util.Date;

public class NotificationDatabase extends DatabaseTable {
    private static final String[] columns =
            {"user", "msg_id", "text", "timestamp", "count"};

    /**
     * Static initializers run in source order, so the instance exists before the block below
     * registers it.
     */
    private static final NotificationDatabase instance = new NotificationDatabase(DatabaseHelper.getInstance());

    static {
        DatabaseHelper.getInstance().registerTable(instance);
    }

    private final DatabaseHelper database;
    private final Object lock;
    /**
     * Compiled on the first save and reused afterwards; guarded by lock.
     */
    private SQLiteStatement insertStatement;

    public static NotificationDatabase getInstance() {
        return instance;
    }

    private NotificationDatabase(DatabaseHelper db) {
        this.database = db;
        this.insertStatement = null;
        this.lock = new Object();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSql
                (db, "CREATE TABLE notifications "
                        + "(user TEXT,"
                        + "msg_id TEXT,"
                        + "text TEXT,"
                        + "timestamp INTEGER,"
                        + "count INTEGER);");

        // The unique index on user makes INSERT OR REPLACE overwrite that user's earlier row, so
        // there is at most one row per user.
        DatabaseHelper.execSql
                (db, "CREATE UNIQUE INDEX notifications_list "
                        + "ON notifications (user )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int version) {
        super.onUpgrade(db, version);

        // Called with version 134, this drops and rebuilds the table and discards its rows; other
        // versions only run the base upgrade.
        switch (version) {
            case 134:
                DatabaseHelper.dropTable(db, "notifications");
                onCreate(db);
                break;
        }
    }

    final void saveNotification(String user, String msgId,
                                String text, Date timestamp, int count) {
        // The shared compiled statement holds bound values until execute, so callers are
        // serialized.
        synchronized (lock) {
            if (insertStatement == null) {
                final String insert = "INSERT OR REPLACE INTO notifications "
                        + "(user, msg_id, text, "
                        + "timestamp, count) "
                        + "VALUES (?, ?, ?, ?, ?);";

                insertStatement = database
                        .getWritableDatabase()
                        .compileStatement(insert);
            }

            // bindString rejects null, so user, msgId and text must be non-null. The timestamp
            // must be non-null too; it is stored as epoch milliseconds.
            insertStatement.bindString(1, user);
            insertStatement.bindString(2, msgId);
            insertStatement.bindString(3, text);
            insertStatement.bindLong(4, timestamp.getTime());
            insertStatement.bindLong(5, count);
            insertStatement.execute();
        }
    }

    /**
     * Runs outside the lock and removes the user's single row, if there is one.
     */
    public final void deleteNotifications(String user) {
        database
                .getWritableDatabase()
                .delete("notifications",
                        "user = ?", new String[]{user});
    }

    @Override
    protected final String getTableName() {
        return "notifications";
    }

    @Override
    protected final String[] getColumns() {
        return columns;
    }

    /**
     * Column the base table orders listed rows by.
     */
    @Override
    protected final String getOrderColumn() {
        return "timestamp";
    }

    /**
     * Each getter finds its column by name, so the getters work with any cursor that includes that
     * column.
     */
    static String getUser(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("user"));
    }

    static String getMsgId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("msg_id"));
    }

    static String getText(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("text"));
    }

    static Date getTimestamp(Cursor cursor) {
        return new Date(cursor.getLong(cursor.getColumnIndex("timestamp")));
    }

    static int getCount(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("count"));
    }
}

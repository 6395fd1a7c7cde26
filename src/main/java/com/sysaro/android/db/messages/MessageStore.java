/*
 * Stores chat messages in a single SQLite table named messages, held by one registered singleton.
 * The helper drives schema setup and upgrades through onCreate and onUpgrade, and the rest of the
 * program calls the insert, update, delete and query methods. Every write holds the private lock,
 * and inserts reuse one lazily compiled statement. Reads convert each cursor row into a
 * ChatMessage through the static column getters at the end of the class. The upgrade from version
 * 133 copies old rows into a new table and turns the sent, delivered and read flags into
 * timestamps.
 */
package com.sysaro.android.db.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stores no message data itself; each row lives in the database, and the instance only caches the
 * compiled insert statement and the lock that orders writes.
 */
public class MessageStore extends DatabaseTable {

    /**
     * Projection used by every query on this table and returned by getColumns; the names must
     * match the columns created in onCreate, because the static getters look them up by name.
     */
    private static final String[] columns = { "_id", "user", "msg_id", "resource",
            "text", "action", "timestamp", "delay_timestamp", "incoming", "sent", "delivered",
            "read", "retracted", "error", "tag", "file"};

    private final DatabaseHelper dbHelper;
    /**
     * Compiled once, on first insert, and then rebound and executed for every later insert, both
     * during the upgrade copy and in insertMessage; it must only be touched while holding lock.
     */
    private SQLiteStatement insertStatement;
    /**
     * Monitor shared by all writes, so that binding and executing the shared insert statement, and
     * the updates and deletes, do not interleave between threads.
     */
    private final Object lock;

    /**
     * The field initializer runs before the static block below, so INSTANCE exists by the time it
     * is handed to the helper.
     */
    private final static MessageStore INSTANCE = new MessageStore(DatabaseHelper.getInstance());

    static {
        // Registration lets the helper call onCreate and onUpgrade on this table when it creates
        // or upgrades the database.
        DatabaseHelper.getInstance().registerTable(INSTANCE);
    }

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only object; the statement stays null until the first insert
     * compiles it.
     */
    private MessageStore(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
        insertStatement = null;
        lock = new Object();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Timestamps, along with sent, delivered, read and retracted, are stored as INTEGER
        // milliseconds; incoming and error hold 0 or 1, and file holds an int that the file
        // queries compare against -1.
        DatabaseHelper.execSql(db, "CREATE TABLE messages"
                + " (_id INTEGER PRIMARY KEY,user TEXT,msg_id TEXT,resource TEXT,text TEXT," +
                "action TEXT,timestamp INTEGER,delay_timestamp INTEGER," +
                "incoming BOOLEAN,sent INTEGER,delivered INTEGER,read INTEGER,retracted INTEGER,error BOOLEAN,tag TEXT, file INTEGER);");
        // The index on (user, timestamp) serves the per-user queries below, which all filter on
        // user and order by timestamp.
        DatabaseHelper.execSql(db, "CREATE INDEX messages_list ON messages (user, timestamp ASC)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
        super.onUpgrade(db, oldVersion);
        // Only the listed old versions touch this table; any other oldVersion leaves it as it is
        // after super.onUpgrade.
        switch (oldVersion) {
            case 133: {
                Cursor cursor = null;
                try {
                    // The old table is renamed rather than dropped, so its rows stay readable
                    // while a fresh table with the current schema takes the original name.
                    final String tmpTable = "old_" + "messages";
                    DatabaseHelper.execSql(db, "ALTER TABLE messages"
                            + " RENAME TO " + tmpTable);
                    DatabaseHelper.execSql(db, "CREATE TABLE messages"
                            + " (_id INTEGER PRIMARY KEY,user TEXT,msg_id TEXT,resource TEXT,text TEXT," +
                            "action TEXT,timestamp INTEGER,delay_timestamp INTEGER," +
                            "incoming BOOLEAN,sent INTEGER,delivered INTEGER,read INTEGER,retracted INTEGER,error BOOLEAN,tag TEXT, file INTEGER);");

                    // sent/delivered/read used to be flags; they become timestamps now
                    cursor = db.query(tmpTable, null, null, null, null, null, "timestamp");
                    // The copy runs oldest first because the query orders by timestamp, so new _id
                    // values follow the old time order.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            final int sent = cursor.getInt(cursor.getColumnIndex("sent"));
                            // Old rows only held a nonzero flag, so any set flag becomes the time
                            // of the upgrade; for example sent = 1 gives sent_time = now in
                            // milliseconds, and sent = 0 stays 0, which keeps the message unsent
                            // for getUnsentOutgoing.
                            final long sent_time = sent == 0 ? 0 : System.currentTimeMillis();
                            final int delivered = cursor.getInt(cursor.getColumnIndex("delivered"));
                            final long delivered_time = delivered == 0 ? 0 : System.currentTimeMillis();
                            final int read = cursor.getInt(cursor.getColumnIndex("read"));
                            final long read_time = read == 0 ? 0 : System.currentTimeMillis();

                            synchronized (lock) {
                                // The statement is compiled against the upgrade's db handle and
                                // then cached in the shared field, so later calls to insertMessage
                                // reuse this same compiled statement.
                                if (insertStatement == null) {
                                    insertStatement = db.compileStatement("INSERT INTO messages"
                                            + " (user, msg_id, resource, text, action, timestamp" +
                                            ", delay_timestamp, incoming, sent, delivered, read, retracted, error, tag, file) VALUES " +
                                            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
                                }
                                // Positions 1 to 15 follow the column list in the INSERT text; _id
                                // is left out so SQLite assigns a new row id.
                                insertStatement.bindString(1, getUser(cursor));
                                if (getMsgId(cursor) == null) {
                                    insertStatement.bindNull(2);
                                } else {
                                    insertStatement.bindString(2, getMsgId(cursor));
                                }
                                insertStatement.bindString(3, getResource(cursor));
                                insertStatement.bindString(4, getText(cursor));
                                // A missing action is stored as an empty string, not as NULL;
                                // getLatestMessage depends on this, since it selects rows whose
                                // action equals "".
                                if (getAction(cursor) == null) {
                                    insertStatement.bindString(5, "");
                                } else {
                                    insertStatement.bindString(5, getAction(cursor).name());
                                }
                                // getTimestamp never returns null, so this always binds the stored
                                // millisecond value.
                                insertStatement.bindLong(6, getTimestamp(cursor).getTime());
                                if (getDelayTimestamp(cursor) == null) {
                                    insertStatement.bindNull(7);
                                } else {
                                    insertStatement.bindLong(7, getDelayTimestamp(cursor).getTime());
                                }
                                insertStatement.bindLong(8, getIncoming(cursor) ? (long) 1
                                        : 0);
                                insertStatement.bindLong(9, sent_time);
                                insertStatement.bindLong(10, delivered_time);
                                insertStatement.bindLong(11, read_time);
                                // retracted is not read from the old row; every migrated row
                                // starts with 0.
                                insertStatement.bindLong(12, 0);
                                insertStatement.bindLong(13, getError(cursor) ? (long) 1
                                        : 0);
                                if(getTag(cursor) == null) {
                                    insertStatement.bindNull(14);
                                } else {
                                    insertStatement.bindString(14, getTag(cursor));
                                }
                                insertStatement.bindLong(15, getFile(cursor));
                                insertStatement.executeInsert();
                            }
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Reached only after every row was copied. The return that follows keeps
                    // control from falling into case 150, which would drop the table that was just
                    // filled.
                    DatabaseHelper.execSql(db, "DROP TABLE " + tmpTable);
                    return;
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    DatabaseHelper.dropTable(db, "old_" + "messages");
                    // fall through and drop the table
                }
            }
            // Discards all stored messages and rebuilds the current schema; also the landing point
            // for a failed 133 migration.
            case 150: {
                DatabaseHelper.dropTable(db, "messages");
                onCreate(db);
                return;
            }
            // Same reset as 150; it is the last case, so no return is needed.
            case 132: {
                DatabaseHelper.dropTable(db, "messages");
                onCreate(db);
            }
        }
    }

    /**
     * Returns the new row id from executeInsert, which is -1 if the insert fails. user, resource
     * and text are bound with bindString, which rejects null, so callers must pass non-null
     * values. read, sent and delivered are millisecond times, where 0 means not yet; retracted and
     * error start at 0 and tag is NULL. toJid is not written to the row.
     */
    public final long insertMessage(String user, String msgId, String toJid, String resource, String text,
                                    MessageAction action, Date timestamp,
                                    Date delayTimestamp, boolean incoming, long read, long sent,
                                    long delivered, boolean error, int file) {
        // Computed before taking the lock so the null check on action stays outside the
        // synchronized block; a null action is stored as "".
        final String actionName = action == null ? "" : action.name();
        synchronized (lock) {
            // First caller compiles the statement from the writable database; after that every
            // insert reuses it, which is why the check and the binds sit inside the same lock.
            if (insertStatement == null) {
                insertStatement = dbHelper.getWritableDatabase()
                        .compileStatement("INSERT INTO messages"
                                + " (user, msg_id, resource, text, action, timestamp" +
                                ", delay_timestamp, incoming, sent, delivered, read, retracted, error, tag, file) VALUES " +
                                "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            }
            insertStatement.bindString(1, user);
            if (msgId == null) {
                insertStatement.bindNull(2);
            } else {
                insertStatement.bindString(2, msgId);
            }
            insertStatement.bindString(3, resource);
            insertStatement.bindString(4, text);
            insertStatement.bindString(5, actionName);
            // timestamp must not be null; its millisecond value is what every query here sorts on.
            insertStatement.bindLong(6, timestamp.getTime());
            // delay_timestamp stays NULL when absent, which getDelayTimestamp turns back into
            // null, and which getLastTimestamp uses to choose its result.
            if (delayTimestamp == null) {
                insertStatement.bindNull(7);
            } else {
                insertStatement.bindLong(7, delayTimestamp.getTime());
            }
            insertStatement.bindLong(8, incoming ? (long) 1 : 0);
            insertStatement.bindLong(9, sent);
            insertStatement.bindLong(10, delivered);
            insertStatement.bindLong(11, read);
            insertStatement.bindLong(12, 0);
            insertStatement.bindLong(13, 0);
            insertStatement.bindNull(14);
            insertStatement.bindLong(15, file);
            return insertStatement.executeInsert();
        }
    }

    /**
     * Returns false without touching the database when rowId is null. Otherwise it returns true
     * only if an existing row changed; for example an unknown id updates 0 rows and returns false.
     */
    public final boolean updateText(Long rowId, String text) {
        if (rowId == null) return false;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();

        cv.put("text", text);

        synchronized (lock) {
            return db.update("messages", cv, DatabaseHelper.whereEquals("_id", rowId), null) > 0;
        }
    }

    /**
     * Same pattern as updateText, but the number of changed rows is not reported back to the
     * caller.
     */
    public final void updateFile(Long rowId, int file) {
        if(rowId == null) return;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();

        cv.put("file", file);

        synchronized(lock) {
            db.update("messages", cv, DatabaseHelper.whereEquals("_id", rowId), null);
        }
    }

    /**
     * Finds the oldest row, by ascending timestamp, whose text matches exactly, and returns its
     * _id, or null when there is none.
     */
    public final Long findIdByText(String text) {
        Long id = null;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] selectionArgs = {text};
        final Cursor cursor = db.query("messages", columns,
                "text = ?", selectionArgs, null, null, "timestamp");
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    id = getId(cursor);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Checks for a stored duplicate in one of three ways. With receipt true only user, resource
     * and text must match. Otherwise a null msgId matches on delay_timestamp, and a non-null msgId
     * matches on msg_id. timestamp arrives as a string, so it must be the millisecond value that
     * was stored.
     */
    public final boolean existsMessage(String user, String resource, String text, String timestamp, String msgId, boolean receipt) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(receipt) {
            final String[] selectionArgs = {user, resource, text};
            final Cursor cursor = db.query("messages", columns,
                    "user = ? AND resource = ? AND text = ?", selectionArgs, null
                    , null, "timestamp");
            try {
                // Every branch only tests whether at least one row matches; the ordering by
                // timestamp does not affect the result.
                return cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            if(msgId == null){
                final String[] selectionArgs = {user, resource, text, timestamp};
                final Cursor cursor = db.query("messages", columns,
                        "user = ? AND resource = ? AND text = ? AND delay_timestamp = ? ", selectionArgs, null
                        , null, "timestamp");
                try {
                    return cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                final String[] selectionArgs = {user, resource, text, msgId};
                final Cursor cursor = db.query("messages", columns,
                        "user = ? AND resource = ? AND text = ? AND msg_id = ? ", selectionArgs, null
                        , null, "timestamp");
                try {
                    return cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Like existsMessage, but the fallback when msgId is empty compares the timestamp column
     * instead of delay_timestamp. A present msgId always takes precedence over the timestamp.
     */
    public final boolean existsMessageOrTimestamp(String user, String resource, String text, String timestamp, String msgId) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!StringUtils.isEmpty(msgId)) {
            final String[] selectionArgs = {user, resource, text, msgId};
            final Cursor cursor = db.query("messages", columns,
                    "user = ? AND resource = ? AND text = ? AND msg_id = ? ", selectionArgs, null
                    , null, "timestamp");
            try {
                return cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            final String[] selectionArgs = {user, resource, text, timestamp};
            final Cursor cursor = db.query("messages", columns,
                    "user = ? AND resource = ? AND text = ? AND timestamp = ? ", selectionArgs, null
                    , null, "timestamp");
            try {
                return cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * ids are matched against _id and each gets the same read time; an empty collection returns
     * before the database is opened.
     */
    final void updateRead(Collection<Long> ids, long read) {
        if (ids.isEmpty()) {
            return;
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("read", read);
        synchronized (lock) {
            db.update("messages", cv, DatabaseHelper.whereEquals("_id", ids), null);
        }
    }

    /**
     * Same shape as updateRead for the sent time; a nonzero value takes these rows out of the
     * getUnsentOutgoing result.
     */
    final void updateSent(Collection<Long> ids, long sent) {
        if (ids.isEmpty()) {
            return;
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("sent", sent);
        synchronized (lock) {
            db.update("messages", cv, DatabaseHelper.whereEquals("_id", ids), null);
        }
    }

    /**
     * Same shape as updateRead for the delivered time.
     */
    final void updateDelivered(Collection<Long> ids, long delivered) {
        if (ids.isEmpty()) {
            return;
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("delivered", delivered);
        synchronized (lock) {
            db.update("messages", cv, DatabaseHelper.whereEquals("_id", ids), null);
        }
    }

    /**
     * Sets error to 1 on one row; nothing here clears it again.
     */
    final void markError(long rowId) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("error", 1);
        synchronized (lock) {
            db.update("messages", cv, "_id = ?", new String[]{String.valueOf(rowId)});
        }
    }

    /**
     * Matches on msg_id rather than _id, so every row sharing that id is marked; returns true if
     * at least one row changed.
     */
    final boolean updateRetracted(String msgId, long retracted) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("retracted", retracted);
        synchronized (lock) {
            return db.update("messages", cv, "msg_id = ?",
                    new String[]{msgId}) > 0;
        }
    }

    /**
     * Assigns msg_id to an existing row found by _id.
     */
    final void updateMsgId(long rowId, String msgId) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("msg_id", msgId);

        synchronized (lock) {
            db.update("messages", cv, "_id = ?", new String[]{String.valueOf(rowId)});
        }
    }

    /**
     * True when the user has at least one stored row of any kind.
     */
    public final boolean hasMessages(String user) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] selectionArgs = {user};
        final Cursor cursor = db
                .query("messages", columns, "user = ?", selectionArgs, null, null,
                        "timestamp");
        try {
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets read on the rows with incoming = 0, meaning messages sent to from, and returns true if
     * any changed. An empty from returns false before the database is used. Unlike
     * markIncomingRead, it also overwrites read times that are already set.
     */
    public final boolean markReadByUser(String from, long read, boolean is_omemo_message) {
        if (from.isEmpty()) {
            return false;
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("read", read);
        synchronized (lock) {
            // incoming is stored as 0 or 1, so the string "0" selects outgoing rows.
            return db.update("messages", cv, "user = ? AND incoming = ?", new String[] { from, "0" }) > 0;
        }
    }

    /**
     * Collects the user's outgoing rows that still have sent = 0, oldest first, so they can be
     * handed back in order. Each ChatMessage gets a null chat and carries its _id as row id.
     */
    public final ArrayList<ChatMessage> getUnsentOutgoing(String user) {
        final ArrayList<ChatMessage> unsent = new ArrayList<>();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] selectionArgs = {user, "0", "0"};
        final Cursor cursor = db
                .query("messages", columns,
                        "user = ? AND sent = ? AND incoming = ? ", selectionArgs, null, null,
                        "timestamp");
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatMessage msg = new ChatMessage(null, getTag(cursor),
                                getResource(cursor), getText(cursor),
                                getAction(cursor), getTimestamp(cursor),
                                getDelayTimestamp(cursor),
                                getIncoming(cursor), getRead(cursor), getSentTime(cursor), getError(cursor),
                                getDelivered(cursor), getRetracted(cursor), getFile(cursor), false, false);
                        msg.setRowId(cursor.getLong(cursor
                                .getColumnIndex("_id")));
                        unsent.add(msg);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unsent;
    }

    /**
     * Returns the newest row for the chat's jid whose action is the empty string, meaning a
     * message stored without an action, or null when there is none. Unlike the other readers it
     * attaches the given chat to the result.
     */
    public final ChatMessage getLatestMessage(Chat chat) {

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] selectionArgs = {chat.getJid(), ""};
        final Cursor cursor = db.query("messages", columns,
                "user = ? AND action = ? ", selectionArgs,
                null, null, "timestamp DESC");
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    ChatMessage chatMessage = new ChatMessage(chat, getTag(cursor),
                            getResource(cursor), getText(cursor), getAction(cursor), getTimestamp(cursor),
                            getDelayTimestamp(cursor),
                            getIncoming(cursor), getRead(cursor), getSentTime(cursor), getError(cursor),
                            getDelivered(cursor), getRetracted(cursor), getFile(cursor), false, false);
                    chatMessage.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
                    return chatMessage;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Synchronizes on the instance, not on lock, so it does not wait for writers. For the user's
     * newest row by timestamp it prefers delay_timestamp, then a positive sent time, then
     * timestamp. Because getTimestamp never returns null, -1 comes back only when the user has no
     * rows. Example: delay NULL, sent 0 and timestamp 1000 give 1000.
     */
    public final synchronized long getLastTimestamp(String from) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] selectionArgs = {from};
        final Cursor cursor = db.query("messages", columns, "user = ?",
                selectionArgs, null, null, "timestamp DESC");
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    if(getDelayTimestamp(cursor) != null){
                        return getDelayTimestamp(cursor).getTime();
                    } else if(getSentTime(cursor) > 0){
                        return getSentTime(cursor);
                    } else if(getTimestamp(cursor) != null){
                        return getTimestamp(cursor).getTime();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Returns null at once for an empty msgId. With an empty from it searches every user's rows,
     * otherwise only from's. When ids repeat, the newest match wins.
     */
    public final ChatMessage findByMsgId(String from, String msgId) {
        if(StringUtils.isEmpty(msgId)) return null;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if(StringUtils.isEmpty(from)){
            final String[] selectionArgs = {msgId};
            cursor = db.query("messages", columns, "msg_id = ? ",
                selectionArgs, null, null, "timestamp DESC");
        } else {
            final String[] selectionArgs = {msgId, from};
            cursor = db.query("messages", columns, "msg_id = ? AND user = ? ",
                selectionArgs, null, null, "timestamp DESC");
        }
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    ChatMessage chatMessage = new ChatMessage(null, getTag(cursor),
                            getResource(cursor), getText(cursor), getAction(cursor), getTimestamp(cursor),
                            getDelayTimestamp(cursor),
                            getIncoming(cursor), getRead(cursor), getSentTime(cursor), getError(cursor),
                            getDelivered(cursor), getRetracted(cursor), getFile(cursor), false, false);
                    chatMessage.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
                    return chatMessage;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A row counts as a file message when its file value is at least 0, so -1 marks a plain
     * message. Results run newest first. is_file is not used in the selection.
     */
    public final ArrayList<ChatMessage> getFileMessages(String from, boolean is_file) {
        final ArrayList<ChatMessage> fileMsgs = new ArrayList<>();
        if(StringUtils.isEmpty(from)) return fileMsgs;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String selection = "user = ? AND " +  "file" + " > -1";
        final String[] arguments = {from};
        final Cursor cursor = db.query("messages", columns, selection, arguments,
                null, null, "timestamp DESC");
        try {
            // An empty from has already returned the empty list; this also returns it when the
            // query gives no cursor.
            if(cursor == null) return fileMsgs;
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage chatMessage = new ChatMessage(null, getTag(cursor),
                            getResource(cursor), getText(cursor), getAction(cursor), getTimestamp(cursor),
                            getDelayTimestamp(cursor),
                            getIncoming(cursor), getRead(cursor), getSentTime(cursor), getError(cursor),
                            getDelivered(cursor), getRetracted(cursor), getFile(cursor), false, false);
                    chatMessage.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
                    fileMsgs.add(chatMessage);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileMsgs;
    }

    /**
     * Counts the same rows that getFileMessages returns, by using the cursor's row count instead
     * of building objects.
     */
    public final int countFiles(String from) {
        if(StringUtils.isEmpty(from)) return 0;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String selection = "user = ? AND " +  "file" + " > -1";
        final String[] arguments = {from};
        final Cursor cursor = db.query("messages", columns, selection, arguments,
                null, null, "timestamp DESC");
        int count = 0;
        try {
            count = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns null unless from, text and delayTimestamp are all non-empty. An empty resource
     * widens the match to any resource. delayTimestamp must be the stored millisecond value as
     * text.
     */
    public final ChatMessage findByDelay(String from, String resource, String text, String delayTimestamp) {
        if(StringUtils.isEmpty(from) || StringUtils.isEmpty(text) || StringUtils.isEmpty(delayTimestamp)) return null;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if(StringUtils.isEmpty(resource)) {
            final String[] selectionArgs = {from, text, delayTimestamp};
            cursor = db.query("messages", columns, "user = ? AND text = ? AND delay_timestamp = ? ",
                    selectionArgs, null, null, "timestamp DESC");
        } else {
            final String[] selectionArgs = {from, resource, text, delayTimestamp};
            cursor = db.query("messages", columns, "user = ? AND resource = ? AND text = ? AND delay_timestamp = ? ",
                    selectionArgs, null, null, "timestamp DESC");
        }
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    ChatMessage chatMessage = new ChatMessage(null, getTag(cursor),
                            getResource(cursor), getText(cursor), getAction(cursor), getTimestamp(cursor),
                            getDelayTimestamp(cursor),
                            getIncoming(cursor), getRead(cursor), getSentTime(cursor), getError(cursor),
                            getDelivered(cursor), getRetracted(cursor), getFile(cursor), false, false);
                    chatMessage.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
                    // The matched row's msg_id is handed back through setNote, so the caller
                    // receives the stored id along with the message.
                    chatMessage.setNote(getMsgId(cursor));
                    return chatMessage;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns an open cursor ordered newest first, which the caller must close. Only the muc form
     * adds aura_color, so getAuraColor only applies to cursors from that branch.
     */
    public final Cursor queryMessages(String user, boolean muc) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (muc) {
            // group chats also carry the sender's aura color from the affiliation table
            final String query = "SELECT messages._id,"
                    + "messages.user,"
                    + "messages.msg_id,"
                    + "resource,text,action,timestamp,delay_timestamp,incoming,sent,delivered,read,retracted,error,tag,file,"
                    + "aura_color"
                    + " FROM messages"
                    + " LEFT JOIN muc_affiliation"
                    + " ON (resource = nickname AND user = room)"
                    + " WHERE user = ?"
                    + " ORDER BY timestamp DESC";
            return db.rawQuery(query, new String[]{user});
        } else {
            return db.query("messages", columns, "user = ?",
                    new String[]{user}, null, null, "timestamp DESC");
        }
    }

    /**
     * Deletes rows whose read and sent times are both set, so rows still waiting for either one
     * stay.
     */
    final void clearReadSent() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (lock) {
            db.delete("messages", "read > ? AND sent > ?",
                    new String[]{"0", "0"});
        }
    }

    /**
     * Deletes every row with a sent time, whether read or not, and leaves rows with sent = 0.
     */
    final void clearSent() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (lock) {
            db.delete("messages", "sent > ?",
                    new String[]{"0"});
        }
    }

    /**
     * Returns false for an empty msgId without touching the database; otherwise deletes every row
     * with that msg_id and reports whether any went.
     */
    final boolean deleteByMsgId(String msgId) {
        if(StringUtils.isEmpty(msgId)) return false;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (lock) {
            return db.delete("messages", "msg_id = ?", new String[]{msgId}) > 0;
        }
    }

    /**
     * An empty collection returns early, just as in the update methods that take a collection.
     */
    final void deleteByIds(Collection<Long> ids) {
        if (ids.isEmpty()) {
            return;
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (lock) {
            db.delete("messages", DatabaseHelper.whereEquals("_id", ids), null);
        }
    }

    /**
     * An empty user returns without deleting; otherwise all of that user's rows are removed.
     */
    public final void deleteByUser(String user) {
        if (user.isEmpty()) {
            return;
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (lock) {
            db.delete("messages", DatabaseHelper.whereEquals("user", user), null);
        }
    }

    /**
     * Marks the incoming rows of user that are not read yet as read at the given time.
     */
    final void markIncomingRead(String user, long read) {
        // Rows whose read is already nonzero keep their earlier time. For example, with read 0 and
        // 500 on two incoming rows and read = 900, only the first changes, to 900.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("read", read);
        synchronized (lock) {
            db.update("messages", cv, "user = ? AND incoming = ? AND read = ?", new String[]{user, "1", "0"});
        }
    }

    /**
     * Every user with stored messages.
     */
    final ArrayList<String> getUsers() {
        // The first argument true makes the query DISTINCT, so each user appears once however many
        // rows it has.
        final ArrayList<String> users = new ArrayList<>();
        final Cursor cursor = dbHelper.getReadableDatabase().query(true, "messages", new String[]{"user"},
                null, null, null, null, null, null);
        try {
            // A new cursor sits before the first row, so moveToNext both reaches the first row and
            // ends the loop once the rows run out.
            while (cursor.moveToNext()) {
                users.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    @Override
    protected final String getTableName() {
        // Must stay equal to the literal table name used in every SQL string in this class.
        return "messages";
    }

    @Override
    protected final String[] getColumns() {
        return columns;
    }

    /**
     * The static getters look up each column by name on whatever cursor they are given, so they
     * also work on the muc join cursor, whose column order differs.
     */
    public static long getId(Cursor cursor) {return cursor.getLong(cursor.getColumnIndex("_id")); }

    public static String getUser(Cursor cursor) { return cursor.getString(cursor.getColumnIndex("user")); }

    public static String getTag(Cursor cursor) { return cursor.getString(cursor.getColumnIndex("tag")); }

    public static String getMsgId(Cursor cursor) {return cursor.getString(cursor.getColumnIndex("msg_id"));}

    public static String getResource(Cursor cursor) {return cursor.getString(cursor.getColumnIndex("resource"));}

    public static String getText(Cursor cursor) {return cursor.getString(cursor.getColumnIndex("text"));}

    /**
     * The stored text is turned back into an action by MessageAction.fromString, which includes
     * the empty string stored for messages with no action.
     */
    public static MessageAction getAction(Cursor cursor) {return MessageAction.fromString(cursor.getString(cursor.getColumnIndex("action"))); }

    /**
     * Any nonzero value counts as true, matching the 0 or 1 written on insert.
     */
    public static boolean getIncoming(Cursor cursor) {return cursor.getInt(cursor.getColumnIndex("incoming")) != 0;}

    public static long getSentTime(Cursor cursor) {return cursor.getLong(cursor.getColumnIndex("sent"));}

    public static long getDelivered(Cursor cursor) {return cursor.getLong(cursor.getColumnIndex("delivered")); }

    public static long getRead(Cursor cursor) {return cursor.getLong(cursor.getColumnIndex("read")); }

    public static long getRetracted(Cursor cursor) { return cursor.getLong(cursor.getColumnIndex("retracted")); }

    public static boolean getError(Cursor cursor) { return cursor.getInt(cursor.getColumnIndex("error")) != 0; }

    public static int getFile(Cursor cursor) { return cursor.getInt(cursor.getColumnIndex("file")); }

    /**
     * Never returns null: the stored value is always wrapped in a Date.
     */
    public static Date getTimestamp(Cursor cursor) {return new Date(cursor.getLong(cursor.getColumnIndex("timestamp"))); }

    /**
     * Unlike getTimestamp, it checks for NULL first, so a message stored without a delay comes
     * back as null and not as a Date of 0.
     */
    public static Date getDelayTimestamp(Cursor cursor) {return cursor.isNull(cursor.getColumnIndex("delay_timestamp")) ? null : new Date(cursor.getLong((cursor.getColumnIndex("delay_timestamp")))); }

    /**
     * aura_color exists only in the muc query built by queryMessages.
     */
    public static int getAuraColor(Cursor cursor) {return cursor.getInt(cursor.getColumnIndex("aura_color")); }

}

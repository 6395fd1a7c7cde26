package com.sysaro.android.core.roster;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.entity.UserFeed;

/**
 * The user feed: what changed about contacts (status, name, avatar, new contacts), newest first.
 */
public final class FeedStore extends DatabaseTable {

    private static final String TABLE = "user_feeds";
    private static final String[] COLUMNS = { "_id", "feed_type", "user", "display_name", "avatar_url",
            "media_before", "media_after", "time" };

    private static final FeedStore instance = new FeedStore();

    static {
        DatabaseHelper.getInstance().registerTable(instance);
    }

    public static FeedStore getInstance() {
        return instance;
    }

    private FeedStore() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSql(db, "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, feed_type INTEGER,"
                + " user TEXT, display_name TEXT, avatar_url TEXT, media_before TEXT, media_after TEXT, time INTEGER);");
        DatabaseHelper.execSql(db, "CREATE INDEX " + TABLE + "_user ON " + TABLE + " (user, time)");
    }

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getSortOrder() {
        return "time DESC";
    }

    public void save(UserFeed feed) {
        ContentValues values = new ContentValues();
        values.put("feed_type", feed.feedType);
        values.put("user", feed.userBareAddress);
        values.put("display_name", feed.displayName);
        values.put("avatar_url", feed.avatarUrl);
        values.put("media_before", feed.mediaBefore);
        values.put("media_after", feed.mediaAfter);
        values.put("time", feed.time.getTime());
        DatabaseHelper.getInstance().getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The newest status text stored for user, or null.
     */
    public String getLastMedia(String user) {
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query(TABLE, new String[] { "media_after" },
                "user = ? AND feed_type = 2", new String[] { user }, null, null, getSortOrder(), "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The number of entries stored after time (milliseconds).
     */
    public int countSince(long time) {
        return (int) DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getReadableDatabase(), TABLE,
                "time > ?", new String[] { String.valueOf(time) });
    }

    public Cursor getAllFeeds() {
        return query();
    }

    public Cursor getFeedsForUser(String user) {
        return DatabaseHelper.getInstance().getReadableDatabase().query(TABLE, COLUMNS, "user = ?",
                new String[] { user }, null, null, getSortOrder());
    }

    public static int readFeedType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("feed_type"));
    }

    public static String readUserBareAddress(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("user"));
    }

    public static String readDisplayName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("display_name"));
    }

    public static String readAvatarUrl(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("avatar_url"));
    }

    public static String readMediaBefore(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("media_before"));
    }

    public static String readMediaAfter(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("media_after"));
    }

    public static long readTime(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("time"));
    }
}

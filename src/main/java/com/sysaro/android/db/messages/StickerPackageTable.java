/*
 * Stores sticker package metadata in sticker_packages, with at most one row per package_id
 * enforced by a unique index. insert writes a StickerSet with INSERT OR REPLACE through a
 * statement that is compiled once and guarded by lock, so inserting the same package again
 * overwrites its row. getAll and getByPackageId read back only the package id, title, author,
 * version and sticker count, ordered by download_finished descending. The singleton registers with
 * DatabaseHelper when the class loads.
 */
package com.sysaro.android.db.messages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.entity.StickerSet;

import java.util.ArrayList;

public class StickerPackageTable extends DatabaseTable {

    /**
     * Column names in table order; this is also the projection used by queryAll and
     * getByPackageId.
     */
    private static final String[] columns = { "_id",
            "package_id",
            "title",
            "author",
            "version",
            "is_expired",
            "download_status",
            "download_started",
            "download_finished",
            "valid_days",
            "expiration_time",
            "stickers_qty"};

    private static final StickerPackageTable INSTANCE = new StickerPackageTable(DatabaseHelper.getInstance());
    public static StickerPackageTable getInstance() { return INSTANCE; }
    private final DatabaseHelper database;
    /**
     * Compiled on the first insert and reused afterwards; it is only touched while holding lock
     * because bound values stay on the shared statement between binding and execute.
     */
    private SQLiteStatement insertStatement;
    private final Object lock;

    static {
        DatabaseHelper.getInstance().registerTable(INSTANCE);
    }

    private StickerPackageTable(DatabaseHelper database) {
        this.database = database;
        this.insertStatement = null;
        this.lock = new Object();
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        DatabaseHelper.execSql(database, "CREATE TABLE sticker_packages ("
                + "_id INTEGER PRIMARY KEY,"
                + "package_id TEXT NOT NULL,"
                + "title TEXT NOT NULL,"
                + "author TEXT NOT NULL,"
                + "version INTEGER NOT NULL, "
                + "is_expired INTEGER NOT NULL, "
                + "download_status INTEGER NOT NULL, "
                + "download_started INTEGER NOT NULL, "
                + "download_finished INTEGER NOT NULL, "
                + "valid_days INTEGER NOT NULL, "
                + "expiration_time INTEGER NOT NULL,"
                + "stickers_qty INTEGER NOT NULL"
                + ");");
        // The unique index on package_id is what makes INSERT OR REPLACE replace an existing
        // package row instead of adding a second one.
        DatabaseHelper.execSql(database, "CREATE UNIQUE INDEX "
                + "sticker_packages_index ON "
                + "sticker_packages ("
                + "package_id);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion) {
        super.onUpgrade(database, oldVersion);

        switch(oldVersion) {
            // Upgrading from version 154 drops and recreates the table, discarding all stored
            // packages; from any other version only the base upgrade runs.
            case 154:
                DatabaseHelper.dropTable(database, "sticker_packages");
                onCreate(database);
        }
    }

    public final void insert(StickerSet stickerSet, long now) {
        // Only a null set is rejected here; Android's bindString throws on null, so packageId,
        // title and author must also be non-null.
        if (stickerSet == null)
            throw new IllegalArgumentException();

        // Binding and executing happen under one lock so concurrent inserts cannot interleave
        // their values on the shared statement.
        synchronized (lock) {
            if (insertStatement == null) {
                insertStatement = database.getWritableDatabase()
                        .compileStatement("INSERT OR REPLACE INTO sticker_packages ("
                                        + "package_id, "
                                        + "title, "
                                        + "author, "
                                        + "version, "
                                        + "is_expired, "
                                        + "download_status, "
                                        + "download_started, "
                                        + "download_finished, "
                                        + "valid_days, "
                                        + "expiration_time, "
                                        + "stickers_qty"
                                        + ")" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            }
            insertStatement.bindString(1, stickerSet.packageId);
            insertStatement.bindString(2, stickerSet.title);
            insertStatement.bindString(3, stickerSet.author);
            insertStatement.bindLong(4, stickerSet.version);
            // Every insert writes the same fixed initial state: is_expired 0, download_status 100,
            // download_started -1, valid_days -1 and expiration_time -1.
            insertStatement.bindLong(5, 0);
            insertStatement.bindLong(6, 100);
            insertStatement.bindLong(7, -1);
            // now becomes download_finished, which orders every read, so the package inserted with
            // the largest now is listed first.
            insertStatement.bindLong(8, now);
            insertStatement.bindLong(9, -1);
            insertStatement.bindLong(10, -1);
            insertStatement.bindLong(11, stickerSet.qty);

            insertStatement.execute();
        }
    }

    @Override
    protected final String getTableName() {
        return "sticker_packages";
    }

    @Override
    protected final String[] getColumns() {
        return columns;
    }

    public final ArrayList<StickerSet> getAll() {

        Cursor cursor;
        StickerSet stickerSet;
        ArrayList<StickerSet> stickerSets = new ArrayList<StickerSet>();

        cursor = queryAll();
        try {
            // An empty table yields an empty list, never null; only five of the columns are copied
            // into each StickerSet.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    stickerSet = new StickerSet();
                    stickerSet.packageId = readPackageId(cursor);
                    stickerSet.title = readTitle(cursor);
                    stickerSet.author = readAuthor(cursor);
                    stickerSet.version = readVersion(cursor);
                    stickerSet.qty = readQty(cursor);
                    stickerSets.add(stickerSet);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return stickerSets;
    }

    public final StickerSet getByPackageId(String packageId) {

        Cursor cursor;
        StickerSet stickerSet = null;
        SQLiteDatabase db;

        db = database.getReadableDatabase();
        // Returns null when no row matches; the unique index allows at most one match.
        cursor = db.query("sticker_packages", columns,
                             "package_id = ? ",
                             new String [] { packageId }, null, null,
                             "download_finished DESC");
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                stickerSet = new StickerSet();
                stickerSet.packageId = readPackageId(cursor);
                stickerSet.title = readTitle(cursor);
                stickerSet.author = readAuthor(cursor);
                stickerSet.version = readVersion(cursor);
                stickerSet.qty = readQty(cursor);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return stickerSet;
    }

    /**
     * Columns are looked up by name on each call, so these readers work with any cursor whose
     * projection includes them.
     */
    private static String readPackageId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("package_id"));
    }

    private static String readTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("title"));
    }

    private static String readAuthor(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("author"));
    }

    private static int readVersion(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("version"));
    }

    private static int readQty(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("stickers_qty"));
    }

    @Override
    public final Cursor queryAll() {
        SQLiteDatabase db = database.getReadableDatabase();
        return db.query("sticker_packages", columns, null, null, null, null,
                        "download_finished DESC");
    }

    /**
     * Same descending download_finished order that queryAll and getByPackageId pass to their
     * queries.
     */
    @Override protected final String getSortOrder() { return "download_finished DESC"; }
}

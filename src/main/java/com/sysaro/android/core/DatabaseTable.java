package com.sysaro.android.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Base of every table in the app's database. A table registers itself with
 * {@link DatabaseHelper#registerTable(DatabaseTable)} in its static block; the helper then calls
 * {@link #onCreate(SQLiteDatabase)} when the database is created and
 * {@link #onUpgrade(SQLiteDatabase, int)} once for every version step of an upgrade.
 */
public abstract class DatabaseTable {

    /**
     * Creates the table and its indexes.
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Called once for each old version from the stored one up to the current one, so a table
     * changes only in the steps it names. Does nothing here.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion) {
    }

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    /**
     * The row id column; "_id" unless a table names another.
     */
    protected String getIdColumn() {
        return BaseColumns._ID;
    }

    /**
     * The column rows are looked up by; the id column unless a table names another.
     */
    protected String getKeyColumn() {
        return getIdColumn();
    }

    /**
     * The column rows are listed by; null for the database's own order.
     */
    protected String getOrderColumn() {
        return null;
    }

    /**
     * The ORDER BY clause of the queries here, from {@link #getOrderColumn()}.
     */
    protected String getSortOrder() {
        return getOrderColumn();
    }

    /**
     * All rows with all columns, in {@link #getSortOrder()} order.
     */
    protected Cursor query() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.query(getTableName(), getColumns(), null, null, null, null, getSortOrder());
    }

    public Cursor queryAll() {
        return query();
    }

    public Cursor list() {
        return query();
    }

    /**
     * Deletes every row.
     */
    public void clear() {
        DatabaseHelper.getInstance().getWritableDatabase().delete(getTableName(), null, null);
    }
}

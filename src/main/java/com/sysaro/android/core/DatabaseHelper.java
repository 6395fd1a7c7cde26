package com.sysaro.android.core;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysaro.android.Globals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The app's one SQLite database. Tables register here from their static blocks (Globals preloads
 * them before anything opens the database) and are created and upgraded through it; a table that
 * registers later, on its first use, is created then if the database lacks it.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sysaro.db";

    /**
     * Above every version a table's onUpgrade names.
     */
    private static final int DATABASE_VERSION = 161;

    private static final DatabaseHelper instance = new DatabaseHelper();

    private final List<DatabaseTable> tables = new ArrayList<DatabaseTable>();

    private volatile boolean opened;

    public static DatabaseHelper getInstance() {
        return instance;
    }

    private DatabaseHelper() {
        super(Globals.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adds a table; it is created with the database and upgraded with it.
     */
    public void registerTable(DatabaseTable table) {
        synchronized (tables) {
            tables.add(table);
        }
        if (opened) {
            createIfMissing(getWritableDatabase(), table);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        for (DatabaseTable table : getTables()) {
            createIfMissing(db, table);
        }
        opened = true;
    }

    private static void createIfMissing(SQLiteDatabase db, DatabaseTable table) {
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?",
                new String[] { table.getTableName() }) == 0) {
            table.onCreate(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DatabaseTable table : getTables()) {
            table.onCreate(db);
        }
    }

    /**
     * Hands each table every version step from oldVersion up to the current version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
            for (DatabaseTable table : getTables()) {
                table.onUpgrade(db, version);
            }
        }
    }

    private List<DatabaseTable> getTables() {
        synchronized (tables) {
            return new ArrayList<DatabaseTable>(tables);
        }
    }

    public static void execSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    /**
     * A WHERE clause matching the column against the value, quoted as an SQL literal.
     */
    public static String whereEquals(String column, String value) {
        return column + " = " + DatabaseUtils.sqlEscapeString(value);
    }

    public static String whereEquals(String column, Long value) {
        return column + " = " + value.longValue();
    }

    /**
     * A WHERE clause matching the column against any of the values, each quoted as an SQL
     * literal.
     */
    public static String whereEquals(String column, Collection<?> values) {
        StringBuilder clause = new StringBuilder(column).append(" IN (");
        for (Iterator<?> it = values.iterator(); it.hasNext();) {
            Object value = it.next();
            clause.append(value instanceof Number ? String.valueOf(((Number) value).longValue())
                    : DatabaseUtils.sqlEscapeString(String.valueOf(value)));
            if (it.hasNext()) {
                clause.append(", ");
            }
        }
        return clause.append(")").toString();
    }
}

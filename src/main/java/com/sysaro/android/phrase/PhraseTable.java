/*
 * Defines the phrase SQLite table and converts rule fields to and from its rows; its single
 * instance registers with DatabaseHelper when the class loads. save inserts when no row id is
 * known and updates otherwise, and the static read helpers decode the current row of a cursor.
 */
package com.sysaro.android.phrase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

public class PhraseTable extends DatabaseTable {

    private final DatabaseHelper helper;

    private static final PhraseTable INSTANCE = new PhraseTable(DatabaseHelper.getInstance());

    /**
     * Returned by getColumns; each name matches a column created in onCreate.
     */
    private static final String[] COLUMNS = new String[]{
            "_id", "value", "user", "_group", "regexp", "sound"
    };

    static {
        DatabaseHelper.getInstance().registerTable(INSTANCE);
    }

    public static PhraseTable getInstance() {
        return INSTANCE;
    }

    private PhraseTable(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // regexp is kept as an INTEGER 0 or 1 and sound as the Uri's string form, since SQLite has
        // no boolean or Uri type.
        DatabaseHelper.execSql(db, "CREATE TABLE phrase " +
                "(_id INTEGER PRIMARY KEY," +
                "value TEXT," +
                "user TEXT," +
                "_group TEXT," +
                "regexp INTEGER," +
                "sound TEXT);"
        );
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int version) {
        super.onUpgrade(db, version);
    }

    /**
     * Returns the row id: the id from insert for a new row, or the given idx unchanged after an
     * update.
     */
    final long save(Long idx, String value, String user, String group, boolean regexp, Uri sound) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("user", user);
        values.put("_group", group);
        values.put("regexp", regexp ? 1 : 0);
        // sound must not be null here; PhraseSaveTask substitutes the default sound for null.
        values.put("sound", sound.toString());
        if (idx == null) {
            // Passing "value" as the null column hack lets SQLite insert even with empty values;
            // insert returns -1 on failure.
            return db.insert("phrase", "value", values);
        } else {
            db.update("phrase", values, "_id = ?", new String[]{String.valueOf(idx)});
            return idx;
        }
    }

    @Override
    protected final String getTableName() {
        return "phrase";
    }

    @Override
    protected final String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected final String getIdColumn() {
        return "_id";
    }

    static long readRowId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    static String readValue(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("value"));
    }

    static String readUser(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("user"));
    }

    static String readGroup(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("_group"));
    }

    static boolean readRegexp(Cursor cursor) {
        // Any non-zero value reads as true, matching the 1 or 0 written by save.
        return cursor.getLong(cursor.getColumnIndex("regexp")) != 0;
    }

    static Uri readSound(Cursor cursor) {
        return Uri.parse(cursor.getString(cursor.getColumnIndex("sound")));
    }
}

/*
 * Defines the push_messages table, with an integer _id key and a non-null push_msg text column,
 * and registers its single instance with DatabaseHelper when the class loads.
 */
package com.sysaro.android.db.messages;

import android.database.sqlite.SQLiteDatabase;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

public class PushMessageTable extends DatabaseTable {
    private static final String[] columns = { "_id", "push_msg" };

    private static final PushMessageTable INSTANCE = new PushMessageTable(DatabaseHelper.getInstance());

    static {
        DatabaseHelper.getInstance().registerTable(INSTANCE);
    }

    private PushMessageTable(DatabaseHelper database) {
        final Object lock = new Object();
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        DatabaseHelper.execSql(database,
                "CREATE TABLE push_messages (_id INTEGER PRIMARY KEY,push_msg TEXT NOT NULL);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion) {
        super.onUpgrade(database, oldVersion);

        // Upgrading from version 131 drops the table and recreates it empty, so stored rows are
        // lost; from any other version only the base upgrade runs and the table is kept.
        switch(oldVersion) {
            case 131:
                DatabaseHelper.dropTable(database, "push_messages");
                onCreate(database);
        }
    }

    @Override
    protected final String getTableName() {
        return "push_messages";
    }

    @Override
    protected final String[] getColumns() {
        return columns;
    }
}

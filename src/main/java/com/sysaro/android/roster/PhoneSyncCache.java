/*
 * Keeps a singleton SQLite table that maps each account id to a phone contact, normalized phone,
 * raw contact id, display name and sync timestamp. A unique index on the account id column lets
 * insert replace an account's existing row, while update changes only the fields it is given. The
 * lookup methods query by account id or by exact phone and read the first row in getSortOrder
 * order, returning null or 0 when nothing matches. Writes serialize on lock; reads go through
 * DatabaseHelper's readable database without it.
 */
package com.sysaro.android.roster;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;

public class PhoneSyncCache extends DatabaseTable
{
   public static final String TABLE_NAME = "phone_syncs";
   private static final String ID = "_id";
   private static final String ACCOUNT_ID = "klikid";
   private static final String RAW_CONTACT_ID = "raw_contact_id";
   private static final String DISPLAY_NAME = "display_name";
   private static final String PHONE_CONTACT = "phone_contact";
   private static final String NORMALIZED_PHONE_CONTACT = "normalized_phone_contact";
   private static final String SYNC_TIMESTAMP = "sync_timestamp";
   private static final String DIRTY = "dirty";
   private static final String[] COLUMNS = 
   { 
     ID, ACCOUNT_ID, RAW_CONTACT_ID, DISPLAY_NAME, 
     PHONE_CONTACT, NORMALIZED_PHONE_CONTACT, SYNC_TIMESTAMP, DIRTY 
   };

   /**
    * Built before the static block below runs, so the registration receives a non-null instance.
    */
   private static final PhoneSyncCache INSTANCE = new PhoneSyncCache(DatabaseHelper.getInstance());

   private final DatabaseHelper database;
   private final Object lock;
   /**
    * Compiled on the first insert and reused; binding and execution happen only under lock,
    * because the bound values are shared.
    */
   private SQLiteStatement statement;

   static
   {
      DatabaseHelper.getInstance().registerTable(INSTANCE);
   }

   public static PhoneSyncCache getInstance()
   {
      return INSTANCE;
   }

   private PhoneSyncCache(DatabaseHelper dbh)
   {
      database = dbh;
      statement = null;
      lock = new Object();
   }

   @Override
   public final void onCreate(SQLiteDatabase db)
   {
      StringBuilder persistentTable = new StringBuilder();
      persistentTable.append("CREATE TABLE ");
      persistentTable.append(TABLE_NAME);
      persistentTable.append(" (");
      persistentTable.append(ID);
      persistentTable.append(" INTEGER PRIMARY KEY,");
      persistentTable.append(ACCOUNT_ID);
      persistentTable.append(" TEXT NOT NULL, ");
      persistentTable.append(RAW_CONTACT_ID);
      persistentTable.append(" INTEGER NOT NULL,");
      persistentTable.append(DISPLAY_NAME);
      persistentTable.append(" TEXT,");
      persistentTable.append(PHONE_CONTACT);
      persistentTable.append(" TEXT,");
      persistentTable.append(NORMALIZED_PHONE_CONTACT);
      persistentTable.append(" TEXT,");
      persistentTable.append(SYNC_TIMESTAMP);
      persistentTable.append(" INTEGER NOT NULL,");
      persistentTable.append(DIRTY);
      persistentTable.append(" INTEGER);");

      DatabaseHelper.execSql(db, persistentTable.toString());
      // Because of this index, INSERT OR REPLACE on an existing account id deletes the old row and
      // inserts a new one. For example, inserting account "a1" twice leaves a single row holding
      // the second call's values.
      DatabaseHelper.execSql(db, "CREATE UNIQUE INDEX " + TABLE_NAME + "_idx ON " + TABLE_NAME + " (" + ACCOUNT_ID
          + ");");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion)
   {
      super.onUpgrade(db, oldVersion);
      switch (oldVersion)
      {
         // An upgrade from version 159 drops and recreates the table, losing all rows; other
         // versions leave it alone.
         case 159:
            DatabaseHelper.dropTable(db, TABLE_NAME);
            onCreate(db);
            break;
         default:
            break;
      }
   }

   /**
    * phoneContact must be non-null. Null accountId or normalizedPhone values fail in bindString,
    * which on Android throws IllegalArgumentException for null.
    */
   public final void insert(String accountId, long rawContactId, String phoneContact, final String normalizedPhone,
       final String displayName, final long syncTime)
   {
      if (phoneContact == null)
      {
         throw new IllegalArgumentException();
      }

      synchronized (lock)
      {
         if (statement == null)
         {
            statement = database.getWritableDatabase().compileStatement(
                new StringBuilder().append("INSERT OR REPLACE INTO ").append(TABLE_NAME).append(" (").append(ACCOUNT_ID)
                    .append(", ").append(RAW_CONTACT_ID).append(", ").append(DISPLAY_NAME).append(", ")
                    .append(PHONE_CONTACT).append(", ").append(NORMALIZED_PHONE_CONTACT).append(", ")
                    .append(SYNC_TIMESTAMP).append(", ").append(DIRTY)
                    .append(") VALUES (?, ?, ?, ?, ?, ?, ?);").toString());
         }

         statement.bindString(1, accountId);
         statement.bindLong(2, rawContactId);
         // An empty display name is stored as SQL NULL, so getDisplayName later returns null for
         // it.
         if (StringUtils.isEmpty(displayName))
         {
            statement.bindNull(3);
         }
         else
         {
            statement.bindString(3, displayName);
         }
         statement.bindString(4, phoneContact);
         statement.bindString(5, normalizedPhone);
         statement.bindLong(6, syncTime);
         // Written rows always get dirty value 2.
         statement.bindLong(7, 2);
         statement.execute();
      }
   }

   @Override
   protected final String getTableName()
   {
      return TABLE_NAME;
   }

   @Override
   protected final String[] getColumns()
   {
      return COLUMNS;
   }

   /**
    * True when a row with exactly this account id exists.
    */
   public final boolean hasAccountId(String accountId)
   {
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = ACCOUNT_ID + " = ?";
      String[] selectionArgs = new String[]
      { accountId };
      Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, getSortOrder());
      try
      {
         return cursor.getCount() > 0;
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
   }

   /**
    * Returns null when the account has no row.
    */
   public final String getPhoneContact(String accountId)
   {
      String phone = null;
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = ACCOUNT_ID + " = ?";
      String[] selectionArgs = new String[]
      { accountId };
      Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, getSortOrder());
      try
      {
         if (cursor.moveToFirst())
         {
            phone = cursor.getString(cursor.getColumnIndex(PHONE_CONTACT));
         }
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
      return phone;
   }

   /**
    * Matches the stored phone exactly, not the normalized form, and returns the account id from
    * the first matching row or null.
    */
   public final String getAccountIdByPhone(String phone)
   {
      String accountId = null;
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = PHONE_CONTACT + " = ?";
      String[] selectionArgs = new String[]
      { phone };
      Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, getSortOrder());
      try
      {
         if (cursor.moveToFirst())
         {
            accountId = cursor.getString(cursor.getColumnIndex(ACCOUNT_ID));
         }
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
      return accountId;
   }

   /**
    * The account id column is NOT NULL, so the filter matches every row; an empty table yields an
    * empty list, not null.
    */
   public final ArrayList<String> getAllAccountIds()
   {
      ArrayList<String> accountIds = new ArrayList<String>();
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = ACCOUNT_ID + " IS NOT NULL";
      Cursor cursor = db.query(TABLE_NAME, new String[] { ID, ACCOUNT_ID }, selection, null, null, null, getSortOrder());
      try
      {
         if (cursor.moveToFirst())
         {
            do
            {
               String id = cursor.getString(cursor.getColumnIndex(ACCOUNT_ID));
               accountIds.add(id);
            } while (cursor.moveToNext());
         }
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
      return accountIds;
   }

   /**
    * Returns null both when the account has no row and when its name was stored as NULL.
    */
   public final String getDisplayName(String accountId)
   {
      String displayName = null;
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = ACCOUNT_ID + " = ?";
      String[] selectionArgs = new String[]
      { accountId };
      Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, getSortOrder());
      try
      {
         if (cursor.moveToFirst())
         {
            displayName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
         }
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
      return displayName;
   }

   /**
    * Runs only when accountId, phoneContact and displayName are all non-null; otherwise the call
    * silently does nothing. It never inserts, so an unknown account id changes no row.
    */
   public final void update(String accountId, long rawContactId, String phoneContact, final String normalizedPhone,
       final String displayName, final long syncTime)
   {
      if (phoneContact != null && displayName != null && accountId != null)
      {
         synchronized (lock)
         {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            if (displayName != null)
            {
               cv.put(DISPLAY_NAME, displayName);
            }
            if (phoneContact != null)
            {
               cv.put(PHONE_CONTACT, phoneContact);
            }
            if (normalizedPhone != null)
            {
               cv.put(NORMALIZED_PHONE_CONTACT, normalizedPhone);
            }
            // A negative rawContactId keeps the stored id. For example, update("a1", -1, "555",
            // null, "Ann", -1) changes only the phone and name, sets dirty to 2, and leaves the
            // raw id, normalized phone and timestamp as stored.
            if (rawContactId > -1)
            {
               cv.put(RAW_CONTACT_ID, rawContactId);
            }
            // A negative syncTime keeps the stored timestamp.
            if (syncTime > -1)
            {
               cv.put(SYNC_TIMESTAMP, syncTime);
            }
            cv.put(DIRTY, 2);
            db.update(TABLE_NAME, cv, DatabaseHelper.whereEquals(ACCOUNT_ID, accountId), null);
         }
      }
   }

   /**
    * Returns 0 when the account has no row, so callers cannot tell a missing account from a stored
    * 0.
    */
   public final long getSyncTimestamp(String accountId)
   {
      long syncTime = 0;
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = ACCOUNT_ID + " = ?";
      String[] selectionArgs = new String[]
      { accountId };
      Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, getSortOrder());
      try
      {
         if (cursor.moveToFirst())
         {
            syncTime = cursor.getLong(cursor.getColumnIndex(SYNC_TIMESTAMP));
         }
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
      return syncTime;
   }
}

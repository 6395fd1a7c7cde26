/*
 * Keeps a singleton SQLite table of phone numbers per raw contact, which registers itself with
 * DatabaseHelper when the class loads. insert and updateDisplayName set dirty to 2, markAllDirty
 * sets every row to 1, and purgeDirty deletes rows still at 1. Calling markAllDirty, then
 * re-inserting or updating the current contacts, then purgeDirty therefore leaves only the rows
 * touched in between. All writes serialize on lock, and the two lookups read the first matching
 * row in getSortOrder order.
 */
package com.sysaro.android.roster;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.RawContactItem;

public class PhoneContactCache extends DatabaseTable
{
   public static final String TABLE_NAME = "phone_contact";
   private static final String ID = "_id";
   private static final String RAW_CONTACT_ID = "raw_contact_id";
   private static final String DISPLAY_NAME = "display_name";
   private static final String PHONE_CONTACT = "phone_contact";
   private static final String NORMALIZED_PHONE_CONTACT = "normalized_phone_contact";
   private static final String DIRTY = "dirty";
   private static final String[] COLUMNS =
      { ID, RAW_CONTACT_ID, DISPLAY_NAME, PHONE_CONTACT, NORMALIZED_PHONE_CONTACT, DIRTY };

   /**
    * Static initializers run in textual order, so INSTANCE is already built when the static block
    * below registers it.
    */
   private static final PhoneContactCache INSTANCE = new PhoneContactCache(DatabaseHelper.getInstance());

   private final DatabaseHelper database;
   private final Object lock;
   /**
    * Compiled lazily by the first insert and reused afterwards; it is only bound and executed
    * while lock is held, because the bindings are shared.
    */
   private SQLiteStatement statement;

   static
   {
      DatabaseHelper.getInstance().registerTable(INSTANCE);
   }

   public static PhoneContactCache getInstance()
   {
      return INSTANCE;
   }

   private PhoneContactCache(DatabaseHelper dbh)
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
      persistentTable.append(RAW_CONTACT_ID);
      persistentTable.append(" INTEGER NOT NULL,");
      persistentTable.append(DISPLAY_NAME);
      persistentTable.append(" TEXT,");
      persistentTable.append(PHONE_CONTACT);
      persistentTable.append(" TEXT NOT NULL,");
      persistentTable.append(NORMALIZED_PHONE_CONTACT);
      persistentTable.append(" TEXT NOT NULL,");
      persistentTable.append(DIRTY);
      persistentTable.append(" INTEGER);");
      
      DatabaseHelper.execSql(db, persistentTable.toString());
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion)
   {
      super.onUpgrade(db, oldVersion);
      switch (oldVersion)
      {
         // An upgrade from version 158 drops and recreates the table, so every cached row is lost;
         // any other old version leaves the table as it is.
         case 158:
            DatabaseHelper.dropTable(db, TABLE_NAME);
            onCreate(db);
            break;
         default:
            break;
      }
   }

   /**
    * The only unique key in onCreate is _id, which is not bound here, so each call adds a new row.
    * A null normalizedNumber fails in bindString, which on Android rejects null with
    * IllegalArgumentException.
    */
   public final void insert(long rawContactId, String phoneContact, final String normalizedNumber, final String name)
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
                new StringBuilder().append("INSERT OR REPLACE INTO ").append(TABLE_NAME).append(" (")
                    .append(RAW_CONTACT_ID).append(", ").append(DISPLAY_NAME).append(", ").append(PHONE_CONTACT)
                    .append(", ").append(NORMALIZED_PHONE_CONTACT).append(", ").append(DIRTY)
                    .append(") VALUES (?, ?, ?, ?, ?);").toString());
         }

         statement.bindLong(1, rawContactId);
         // A name for which StringUtils.isEmpty holds is stored as SQL NULL instead of text.
         if (StringUtils.isEmpty(name))
         {
            statement.bindNull(2);
         }
         else
         {
            statement.bindString(2, name);
         }
         statement.bindString(3, phoneContact);
         statement.bindString(4, normalizedNumber);
         // Dirty value 2 marks the row as current, so the next purgeDirty keeps it.
         statement.bindLong(5, 2);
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
    * Does nothing when phoneContact is null. A null displayName keeps the stored name but still
    * marks every row with that exact phone as dirty 2.
    */
   public final void updateDisplayName(String phoneContact, String displayName)
   {
      if (phoneContact != null)
      {
         synchronized (lock)
         {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            if (displayName != null)
            {
               cv.put(DISPLAY_NAME, displayName);
            }
            cv.put(DIRTY, 2);
            db.update(TABLE_NAME, cv, DatabaseHelper.whereEquals(PHONE_CONTACT, phoneContact), null);
         }
      }
   }

   /**
    * True when at least one row stores exactly this phone string; the normalized column is not
    * consulted.
    */
   public final boolean hasPhoneContact(String phoneContact)
   {
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = PHONE_CONTACT + " = ?";
      String[] selectionArgs = new String[]
      { phoneContact };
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
    * Returns null when no row matches; otherwise it builds the item from the first row's raw
    * contact id, display name and unnormalized phone.
    */
   public final RawContactItem findByNormalizedPhone(String normPhone)
   {
      RawContactItem contact = null;
      SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
      String selection = NORMALIZED_PHONE_CONTACT + " = ?";
      String[] selectionArgs = new String[]
      { normPhone };
      Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, getSortOrder());
      try
      {
         if (cursor.moveToFirst())
         {
            long rawContactId = cursor.getLong(cursor.getColumnIndex(RAW_CONTACT_ID));
            String displayName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            String phoneContact = cursor.getString(cursor.getColumnIndex(PHONE_CONTACT));
            contact = new RawContactItem(rawContactId, displayName, phoneContact);
         }
      }
      finally
      {
         if (cursor != null)
            cursor.close();
      }
      return contact;
   }

   /**
    * Every row gets dirty 1, the value purgeDirty deletes, until insert or updateDisplayName sets
    * it back to 2.
    */
   public final void markAllDirty(boolean clean)
   {
      synchronized (lock)
      {
         SQLiteDatabase db = database.getWritableDatabase();
         ContentValues cv = new ContentValues();
         cv.put(DIRTY, 1);
         db.update(TABLE_NAME, cv, null, null);
      }
   }

   /**
    * Deletes only rows at dirty 1; rows written since the last markAllDirty hold 2 and survive.
    */
   public final void purgeDirty()
   {
      synchronized (lock)
      {
         database.getWritableDatabase().delete(TABLE_NAME, DIRTY + " = 1", new String[0]);
      }
   }
}

/*
 * Stores room occupants in the room_occupants table through one shared instance registered with
 * DatabaseHelper at class load. saveOccupant writes or overwrites a row keyed by room and
 * nickname, using a lazily compiled statement under a lock. deleteRoom removes every occupant of
 * one room.
 */
package com.sysaro.android.muc.room;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

public class OccupantTable extends DatabaseTable {
   
   private static final String[] columns    = new String[]{"_id", "room", "nickname", "jid", "role"};
   private static final OccupantTable staticObject = new OccupantTable(DatabaseHelper.getInstance());
   private final DatabaseHelper helper;
   private SQLiteStatement insertStatement;
   private final Object lock;
   
   static {
     DatabaseHelper.getInstance().registerTable((DatabaseTable)staticObject);
  }

   public static OccupantTable getInstance() {
      return staticObject;
   }

   private OccupantTable(DatabaseHelper helpers) {
      this.helper = helpers;
      this.insertStatement = null;
      this.lock = new Object();
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      DatabaseHelper.execSql(db, "CREATE TABLE room_occupants (_id INTEGER PRIMARY KEY,room TEXT,nickname TEXT,jid TEXT,role TEXT );");
      // The unique index on room and nickname makes INSERT OR REPLACE swap out the existing row
      // when the same nickname is saved again in that room, for example after its role changes.
      DatabaseHelper.execSql(db, "CREATE UNIQUE INDEX room_occupants_list ON room_occupants (room, nickname);");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
      super.onUpgrade(db, oldVersion);
   }
   
   public final void saveOccupant(String room, String nickname, String jid, String role) {
      synchronized(this.lock) {
         try {
            // Compiled once and then reused; the lock keeps two callers from rebinding it at the
            // same time.
            if(this.insertStatement == null) {
               this.insertStatement = this.helper.getWritableDatabase().compileStatement("INSERT OR REPLACE INTO room_occupants (room, nickname, jid, role) VALUES (?, ?, ?, ?);");
            }
            this.insertStatement.bindString(1, room);
            this.insertStatement.bindString(2, nickname);
            this.insertStatement.bindString(3, jid);
            this.insertStatement.bindString(4, role);
            this.insertStatement.execute();
         } catch (Exception e) {
            // Any failure while binding or executing, such as a null argument to bindString, is
            // swallowed here and the row is simply not written.
            ;
         }

      }
   }

   public final void deleteRoom(String jid) {
      SQLiteDatabase db = this.helper.getWritableDatabase();
      db.delete(getTableName(), "room = ? ", new String[]{jid});
   }
   
   @Override
   protected final String getTableName() {
      return "room_occupants";
   }

   @Override
   protected final String getKeyColumn() {
      return "nickname";
   }

   @Override
   protected final String[] getColumns() {
      return columns;
   }
}

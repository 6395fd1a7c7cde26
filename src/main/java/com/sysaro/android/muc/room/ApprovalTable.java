/*
 * Persists room join requests in the room_approvals SQLite table through one shared instance that
 * registers itself with DatabaseHelper when the class loads. saveApproval turns a RoomApproval, or
 * a JoinRequest wrapped into one, into a row unless the same room and user pair is already stored.
 * The query methods rebuild RoomApproval objects with fromCursor and split them by the incoming
 * flag. Writes and the lazily compiled insert statement are guarded by one lock object, while
 * reads go straight to the readable database.
 */
package com.sysaro.android.muc.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.core.muc.room.JoinRequest;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;

public class ApprovalTable extends DatabaseTable {

  /**
   * Column order matters only for the full-row queries; fromCursor looks every column up by name.
   */
  private static final String[]          columns   = new String[] { "_id", "roomid", "roomjid", "userjid", "created", "msg", "incoming", "leaf_node_itemid" };
  private static final ApprovalTable     staticObject = new ApprovalTable(DatabaseHelper.getInstance());
  private final DatabaseHelper           helper;
  /**
   * Compiled on the first save and reused afterwards; each save rebinds all seven parameters, so
   * no value from a previous row carries into the next one.
   */
  private SQLiteStatement                insertStatement;
  private final Object                   lock;

  static {
     // The instance is built before this block runs, since static initializers execute in text
     // order, so registerTable receives a non-null table.
     DatabaseHelper.getInstance().registerTable((DatabaseTable)staticObject);
  }

   public static ApprovalTable getInstance() {
      return staticObject;
   }

   private ApprovalTable(DatabaseHelper helper) {
      this.helper = helper;
      this.insertStatement = null;
      this.lock = new Object();
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      DatabaseHelper.execSql(db,
            "CREATE TABLE room_approvals (_id INTEGER PRIMARY KEY,roomid TEXT NOT NULL,roomjid TEXT NOT NULL,userjid TEXT NOT NULL,created INTEGER NOT NULL,msg TEXT,incoming INTEGER, leaf_node_itemid TEXT);");
      // The unique index allows one row per room and user pair, which is the same pair exists
      // checks before inserting.
      DatabaseHelper.execSql(db, "CREATE UNIQUE INDEX room_approvals_list ON room_approvals (roomjid, userjid);");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
      super.onUpgrade(db, oldVersion);
      // Only an upgrade from version 149 drops and recreates the table, discarding its rows; other
      // versions get just the base class upgrade.
      switch (oldVersion) {
         case 149:
            DatabaseHelper.dropTable(db, "room_approvals");
            this.onCreate(db);
            break;
         default:
            break;
      }
   }

   public final void saveApproval(RoomApproval approval) {
      synchronized (this.lock) {
         // An already stored pair is left untouched, so a later request for the same room and user
         // does not update the message, item id or time; to store fresh data, rows are cleared
         // first with deleteIncoming or deleteOutgoing.
         if (!this.exists(approval.roomJid, approval.userJid)) {
            if (this.insertStatement == null) {
               this.insertStatement = this.helper.getWritableDatabase().compileStatement(
                     "INSERT OR REPLACE INTO room_approvals (roomid, roomjid, userjid, created, msg, incoming, leaf_node_itemid) VALUES (?, ?, ?, ?, ?, ?, ?);");
            }

            this.insertStatement.bindString(1, approval.roomName);
            this.insertStatement.bindString(2, approval.roomJid);
            this.insertStatement.bindString(3, approval.userJid);
            this.insertStatement.bindLong(4, approval.created);
            // A message that StringUtils reports as empty is stored as NULL rather than as text.
            if (StringUtils.isEmpty(approval.message)) {
               this.insertStatement.bindNull(5);
            } else {
               this.insertStatement.bindString(5, approval.message);
            }

            // The flag is stored as 1 for incoming and 0 for outgoing, the values the delete and
            // query filters match.
            this.insertStatement.bindLong(6, !approval.incoming ? 0 : 1);
            // A null item id is stored as NULL.
            if (approval.itemId == null) {
               this.insertStatement.bindNull(7);
            } else {
               this.insertStatement.bindString(7, approval.itemId);
            }
            this.insertStatement.execute();
         }
      }
   }

   /**
    * Called only from saveApproval while its lock is held, so the check and the following insert
    * are not interleaved with other locked writes.
    */
   private boolean exists(String roomjid, String userjid) {
      boolean exists = false;
      SQLiteDatabase db = this.helper.getReadableDatabase();
      Cursor cursor = db.query(this.getTableName(), columns, "roomjid = ? AND userjid = ?", new String[] { roomjid, userjid }, null,
            null, "roomjid");

      try {
         if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            exists = true;
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return exists;
   }

   /**
    * Stores a join request read from a community node, like saveApproval.
    */
   public final void saveApproval(JoinRequest request) {
      // Passing null as the creation time makes the RoomApproval constructor fall back to the
      // current time, and the constructor also derives the room name from the room jid.
      RoomApproval approval = new RoomApproval(request.getRoomJid(), request.getUserJid(), request.isIncoming(), null);
      approval.setMessage(request.getMessage());
      approval.setItemId(request.getItemId());
      saveApproval(approval);
   }

   public final void deleteByJids(String roomjid, String userjid) {
      synchronized (this.lock) {
         SQLiteDatabase db = this.helper.getWritableDatabase();
         db.delete(this.getTableName(), "roomjid = ? AND userjid = ?", new String[] { roomjid, userjid });
      }
   }

   /**
    * Rows stored with a NULL item id never match this equality filter, so they cannot be removed
    * this way.
    */
   public final void deleteByItemId(String roomjid, String itemId) {
      synchronized (this.lock) {
         SQLiteDatabase db = this.helper.getWritableDatabase();
         db.delete(this.getTableName(), "roomjid = ? AND leaf_node_itemid = ?", new String[] { roomjid, itemId });
      }
   }

   public final void deleteIncoming() {
      synchronized (this.lock) {
         SQLiteDatabase db = this.helper.getWritableDatabase();
         db.delete(this.getTableName(), "incoming = 1", null);
      }
   }

   public final void deleteOutgoing() {
      synchronized (this.lock) {
         SQLiteDatabase db = this.helper.getWritableDatabase();
         db.delete(this.getTableName(), "incoming = 0", null);
      }
   }

   @Override
   protected final String getTableName() {
      return "room_approvals";
   }

   @Override
   protected final String[] getColumns() {
      return columns;
   }
   
   /**
    * The stored time is turned into a string and parsed back by the constructor, so a stored value
    * of zero or less comes back as the current time; the room name is recomputed from the room
    * jid, not read from the roomid column.
    */
   private RoomApproval fromCursor(Cursor cursor) {
      RoomApproval approval = new RoomApproval(cursor.getString(cursor.getColumnIndex("roomjid")),
            cursor.getString(cursor.getColumnIndex("userjid")), cursor.getLong(cursor.getColumnIndex("incoming")) == 1,
            cursor.getLong(cursor.getColumnIndex("created")) + "");
      approval.message = cursor.getString(cursor.getColumnIndex("msg"));
      approval.itemId = cursor.getString(cursor.getColumnIndex("leaf_node_itemid"));
      return approval;
   }

   public final ArrayList<RoomApproval> getIncoming() {
      ArrayList<RoomApproval> approvals = new ArrayList<RoomApproval>();
      SQLiteDatabase db = null;
      Cursor cursor = null;
      db = this.helper.getReadableDatabase();
      // Rows are ordered by room jid; with no matching rows the returned list is empty.
      cursor = db.query(this.getTableName(), columns, "incoming = 1 ", new String[0], null, null, "roomjid");
      try {
         if (cursor.moveToFirst()) {

            do {
               RoomApproval approval = this.fromCursor(cursor);
               approvals.add(approval);
            } while (cursor.moveToNext());
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return approvals;
   }

   public final ArrayList<RoomApproval> getOutgoing() {
      ArrayList<RoomApproval> approvals = new ArrayList<RoomApproval>();
      SQLiteDatabase db = null;
      Cursor cursor = null;
      db = this.helper.getReadableDatabase();
      cursor = db.query(this.getTableName(), columns, "incoming = 0 ", new String[0], null, null, "roomjid");
      try {
         if (cursor.moveToFirst()) {

            do {
               RoomApproval approval = this.fromCursor(cursor);
               approvals.add(approval);
            } while (cursor.moveToNext());
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return approvals;
   }
   /**
    * The count stays 0 when moveToFirst fails on an empty cursor; otherwise it is the number of
    * incoming rows.
    */
   public final int countIncoming() {
      int count = 0;
      SQLiteDatabase db = null;
      Cursor cursor = null;
      db = this.helper.getReadableDatabase();
      cursor = db.query(this.getTableName(), columns, "incoming = 1 ", new String[0], null, null, "roomjid");
      try {
         if (cursor.moveToFirst()) {
            count = cursor.getCount();
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return count;
   }
}

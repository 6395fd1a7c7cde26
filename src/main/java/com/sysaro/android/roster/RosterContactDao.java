/*
 * Persists roster contacts in the roster_contact table, one row per user key, enforced by a unique
 * index. upsert writes a whole contact through one reused compiled statement, the update methods
 * change a single column, and loadContacts rebuilds contacts and attaches already-loaded groups by
 * name. Each write method holds the same lock, so statement binding and execution from different
 * threads cannot interleave.
 */
package com.sysaro.android.roster;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.emoji.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class RosterContactDao extends DatabaseTable {
    private static final String[] COLUMNS = new String[] { "_id", "name", "user", "jid_id", "nickname_id", "raw_id", "structured_nameid", "avatar", "groupnames", "substype", "last_status_text" ,"last_seen"};
	/**
	 * Static initializers run in textual order, so this is created before the static block below
	 * and the table is registered with the shared DatabaseHelper as soon as the class loads.
	 */
	private static final RosterContactDao INSTANCE = new RosterContactDao(DatabaseHelper.getInstance());
    static {
    	DatabaseHelper.getInstance().registerTable(INSTANCE);
    }

    public static RosterContactDao getInstance() {
      return INSTANCE;
    }

    private final DatabaseHelper helper;
    private SQLiteStatement statement;
    private final Object lock;

    private RosterContactDao(DatabaseHelper helper) {
      this.helper = helper;
      this.statement = null;
      lock = new Object();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
      DatabaseHelper.execSql(db, "CREATE TABLE roster_contact ("
      + "_id INTEGER PRIMARY KEY,"
      + "name TEXT,"
      + "user TEXT,"
      + "jid_id INTEGER,"
      + "nickname_id INTEGER,"
      + "raw_id INTEGER,"
      + "structured_nameid INTEGER,"
      + "avatar TEXT,"
      + "groupnames TEXT,"
      + "substype TEXT,"
      + " last_status_text TEXT,"
      + "last_seen INTEGER "
      + ");");
      // The unique index on user is what makes upsert's INSERT OR REPLACE replace an existing row
      // for the same user instead of adding a second one.
      DatabaseHelper.execSql(db, "CREATE UNIQUE INDEX roster_contact_group ON "
      + "roster_contact" + " (" + "user" + ");");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
      super.onUpgrade(db, oldVersion);
      // Upgrading from version 151 drops and recreates the table, discarding all stored contacts;
      // other versions keep whatever the superclass's upgrade left.
      switch (oldVersion) {
  		case 151:
  			DatabaseHelper.dropTable(db,"roster_contact");
  	        onCreate(db);
  			break;
      }
    }

    final void  upsert(RosterContact contact) {
      if(contact == null || contact.getDisplayName() == null)
        throw new IllegalArgumentException();

      // The statement is compiled on first use and then reused; binding and executing under the
      // lock keeps one caller's values from mixing with another's.
      synchronized (lock){
        if(statement == null){
          statement = helper.getWritableDatabase().compileStatement("INSERT OR REPLACE INTO " + "roster_contact"
            + " (" +  "name" + ", " + "user" + ", " + "jid_id" + ", " + "nickname_id" + ", "+ "raw_id" + ", "+ "structured_nameid" + ", " +  "avatar" + ", " + "groupnames" + ",substype" + ",last_status_text" + ",last_seen" +") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + ");");
        }
        // Binds, in order: display name (the nickname if set), key, the four stored ids with null
        // written as -1, and the status name into the avatar column, or NULL when it is empty.
        // Then come the joined group names, the subscription's enum name, the composed getStatus
        // text and last-seen.
        statement.bindString(1, contact.getDisplayName());
        statement.bindString(2, contact.getKey());
        statement.bindLong(3, contact.getJidId() == null?-1L:contact.getJidId().longValue());
        statement.bindLong(4, contact.getNicknameId() == null?-1L:contact.getNicknameId().longValue());
        statement.bindLong(5, contact.getRawId() == null?-1L:contact.getRawId().longValue());
        statement.bindLong(6, contact.getStructuredNameId() == null?-1L:contact.getStructuredNameId().longValue());
        if(StringUtils.isEmpty(contact.getStatusName()))
        	statement.bindNull(7);
        else 
        	statement.bindString(7, contact.getStatusName());
        statement.bindString(8, contact.joinGroupNames());
        statement.bindString(9, contact.getSubscription().name());
        statement.bindString(10, contact.getStatus());
        statement.bindLong(11, contact.getLastSeen());
        statement.execute();
      }
    }
    
    @Override
    protected final String getTableName() {
      return "roster_contact";
    }

    @Override
    protected final String[] getColumns() {
      return COLUMNS;
    }

    /**
     * Builds one contact per row, keyed by user. Pending is cleared and enabled is set. Ids come
     * back as stored, so an id saved as -1 for null reads back as -1, not null.
     */
    protected final ConcurrentHashMap<String, RosterContact> loadContacts(ConcurrentHashMap<String, RosterGroup> groups) {
        ConcurrentHashMap<String, RosterContact> contacts = new ConcurrentHashMap<String, RosterContact>();
    	Cursor cursor = query();
        try {
	        if (cursor.moveToFirst()) {
	          do {
	            try {
	            	String key = cursor.getString(cursor.getColumnIndex("user"));
	            	cursor.getString(cursor.getColumnIndex("name"));
	            	// The stored enum name is turned back with valueOf; an unknown name throws,
	            	// and the catch below skips the row.
	            	org.jivesoftware.smack.c.y substype  = org.jivesoftware.smack.c.y.valueOf(cursor.getString(cursor.getColumnIndex("substype")));
	            	RosterContact contact = new RosterContact(key,substype);
	                 contact.setPending(false);
	                 contact.setEnabled(true);
	                 
	            	
	            	contact.setJidId(cursor.getLong(cursor.getColumnIndex("jid_id")));
	            	contact.setNicknameId(cursor.getLong(cursor.getColumnIndex("nickname_id")));
	            	contact.setRawId(cursor.getLong(cursor.getColumnIndex("raw_id")));
	            	contact.setStructuredNameId(cursor.getLong(cursor.getColumnIndex("structured_nameid")));
	            	String  groupnames  = cursor.getString(cursor.getColumnIndex("groupnames"));
		            String onlyname = groupnames;
		            // Splits on the same separator joinGroupNames writes. Trimmed names with no
		            // matching entry in groups are dropped rather than creating new groups.
		            String[] grouplist = onlyname.split("#!#");
		            if(grouplist.length>0){
			            for (int i=0;i < grouplist.length;i++){
			            	if(groups.get(grouplist[i].trim())!=null){
			            		contact.addGroup(new GroupMembership(groups.get(grouplist[i].trim())));
			            	}
			            }
		            }
		            
		            contact.setLastSeen(cursor.getLong(cursor.getColumnIndex("last_seen")));
		            // The saved composed status becomes the cached statusMessage, which getStatus
		            // may show again.
		            contact.setStatusMessage(cursor.getString(cursor.getColumnIndex("last_status_text")));
		            
		            contacts.put(contact.getKey(), contact);
	             }catch(Exception e){
	               // rows that cannot be read are skipped
	            }
	          }while(cursor.moveToNext());
	        }
        }finally{
          if(cursor != null){
            cursor.close();
          }
        }
      
        return contacts;
      }
    /**
     * Null keys are ignored. The update touches only the row whose user equals key, and a key with
     * no row changes nothing.
     */
    public final void updateLastSeen(String key, long lastSeen) {
        if(key == null)
          return;

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("last_seen",lastSeen);
        synchronized (lock){
          db.update("roster_contact", values, DatabaseHelper.whereEquals("user", key), null);
        }
      }
        
    /**
     * Follows the same pattern as updateLastSeen for last_status_text, under the lock shared with
     * upsert.
     */
    public final void updateStatusText(String key, String statusText) {
      if(key == null)
        return;

      SQLiteDatabase db = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("last_status_text",statusText);
      synchronized (lock){
        db.update("roster_contact", values, DatabaseHelper.whereEquals("user", key), null);
      }
    }
      
    /**
     * Passes user as a bound argument and deletes its row under the same lock as the other writes.
     */
    public final void deleteContact(String user){
      SQLiteDatabase db = helper.getWritableDatabase();
      synchronized(lock){
        db.delete("roster_contact","user = ?",new String[] {user});
      }

    }

}

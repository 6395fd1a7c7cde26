/*
 * Persists roster groups in roster_group, one row per group name, enforced by a unique index. save
 * inserts or replaces a group through a lazily compiled statement used under a lock. loadGroups
 * reads all rows into a name-sorted map, and deleteGroup removes one group by name.
 */
package com.sysaro.android.roster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;

import java.util.TreeMap;

public class RosterGroupDao extends DatabaseTable {
	  private static final String[] COLUMNS = new String[] { "_id", "group_name", "sysid"};
	  /**
	   * Declared before the static block, so the instance already exists when it is registered
	   * with DatabaseHelper.
	   */
	  private static final RosterGroupDao INSTANCE = new RosterGroupDao(DatabaseHelper.getInstance());
	  private final DatabaseHelper helper;
	  private SQLiteStatement statement;
	  private final Object lock;
	  
	  static {
	    DatabaseHelper.getInstance().registerTable(INSTANCE);
	  }

	  public static RosterGroupDao getInstance() {
	    return INSTANCE;
	  }

	  private RosterGroupDao(DatabaseHelper helper) {
	    this.helper = helper;
	    this.statement = null;
	    lock = new Object();
	  }
	  
	  @Override
	  public final void onCreate(SQLiteDatabase db) {
	    DatabaseHelper.execSql(db, "CREATE TABLE roster_group ("
	    + "_id INTEGER PRIMARY KEY,"
	    + "group_name TEXT,"
	    + "sysid INTEGER"
	    + ");");
	    DatabaseHelper.execSql(db, "CREATE UNIQUE INDEX roster_group_group ON "
	    + "roster_group" + " (" + "group_name" + ");");
	  }

	  @Override
	  public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
	    super.onUpgrade(db, oldVersion);
	    switch (oldVersion) {
		// Upgrading from version 131 drops and recreates the table, discarding stored groups.
		case 131:
			DatabaseHelper.dropTable(db,"roster_group");
	        onCreate(db);
			break;
    	}
	    
	  }
	    
	  final void save(RosterGroup group) {
	    // Null groups or names are rejected before the lock is taken. Storage failures inside the
	    // lock are logged and swallowed, so callers get no error.
	    if(group == null || group.getName() == null)
	      throw new IllegalArgumentException();

	    synchronized (lock){
	      try{
	        if(statement == null){
	          statement = helper.getWritableDatabase().compileStatement("INSERT OR REPLACE INTO " + "roster_group"
	            + " (group_name, sysid) VALUES (?, ?);");
	        }

	        statement.bindString(1, group.getName());
	        // A null sysid is stored as -1, and loadGroups reads it back as -1 rather than null.
	        statement.bindLong(2, group.getSysid() == null?-1L:group
	          .getSysid()
	          .longValue());
	        statement.execute();
	      }catch(Exception e){
	       // a group that cannot be stored is logged and skipped
	       AppLog.logException(this, e);
	      }
	    }
	  }
	  
	  @Override
	  protected final String getTableName() {
	    return "roster_group";
	  }

	  @Override
	  protected final String[] getColumns() {
	    return COLUMNS;
	  }
	  
	  protected final TreeMap<String, RosterGroup> loadGroups(){
	      // The TreeMap orders groups by name, and the unique index means each name appears once,
	      // so put never overwrites.
	      TreeMap<String, RosterGroup> groups = new TreeMap<String, RosterGroup>();
	      Cursor cursor = query();
	      try{
	        if(cursor.moveToFirst()){
	          do{
	        	  RosterGroup group = new RosterGroup(cursor.getString(cursor.getColumnIndex("group_name")));
	        	  group.setSysid(cursor.getLong(cursor.getColumnIndex("sysid")));
	        	  groups.put(group.getName(), group);
	          }while(cursor.moveToNext());
	        }
	      }finally{
	        if(cursor != null){
	          cursor.close();
	        }
	      }

	      return groups;
	  }
	  
	  public final void deleteGroup(String name){
	      SQLiteDatabase db = helper.getWritableDatabase();
	      synchronized(lock){
	        // Passes the name as a bound argument under the same lock as save.
	        db.delete("roster_group","group_name = ?",new String[] {name});
	      }

	  }

}

/*
 * Stores each group chat room's member records (nickname, jid, affiliation, aura colour, role,
 * last-seen time) in the muc_affiliation SQLite table, with one row per room and nickname. A
 * single shared instance registers itself with DatabaseHelper when the class loads. Writes go
 * through the writable database while holding one private lock, and reads open their own cursors
 * without taking it. syncAffiliations makes a room's rows match a given list by marking every row
 * dirty, clearing the flag on rows it updates or inserts, and then deleting the rows still marked.
 * The readers build new a_2 objects from the rows, ordered by nickname.
 */
package com.sysaro.android.muc.room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.sysaro.android.core.DatabaseHelper;
import com.sysaro.android.core.DatabaseTable;
import com.sysaro.android.emoji.StringUtils;

import org.jivesoftware.smackx.muc.a_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MucAffiliationDao extends DatabaseTable {
	/**
	 * Column list used by every query here, so each cursor holds all nine columns and the read
	 * helpers can look columns up by name.
	 */
	private final static String[] COLUMNS = new String[] { BaseColumns._ID, "room", "nickname", "jid", "affiliation", "aura_color", "role", "last_seen", "dirty" };
    /**
     * Declared after COLUMNS and before the static block, so it is built before the block below
     * registers it, and getInstance never returns null there.
     */
    private static final MucAffiliationDao INSTANCE =  new MucAffiliationDao(DatabaseHelper.getInstance());
    
	static {
		// Registration happens once, when the class is first loaded, so the helper knows this
		// table before any create or upgrade pass.
		DatabaseHelper.getInstance().registerTable(MucAffiliationDao.getInstance());
	}
	
	public static MucAffiliationDao getInstance() {
		return INSTANCE;
	}

	private final DatabaseHelper helper;
    /**
     * Insert statement compiled lazily by saveAffiliation and reused on later calls; it is only
     * touched while holding lock because its bindings are shared between calls.
     */
    private SQLiteStatement statement;
	/**
	 * Monitor for every write in this class, which keeps the reused statement and the dirty-mark,
	 * update and delete steps from interleaving with other writers.
	 */
	private final Object lock;	
    
	private MucAffiliationDao(DatabaseHelper helper) {
		super();

		this.helper = helper;
		this.statement = null;
		this.lock = new Object();
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		DatabaseHelper.execSql(paramSQLiteDatabase, "CREATE TABLE muc_affiliation (_id INTEGER PRIMARY KEY," + "room TEXT," + "nickname TEXT," + "jid TEXT," + "affiliation TEXT," + "aura_color TEXT," + "role TEXT," + "last_seen TEXT," + "dirty TEXT );");
		// The unique index on (room, nickname) is what makes the INSERT OR REPLACE in
		// saveAffiliation overwrite an existing member row instead of adding a second one.
		DatabaseHelper.execSql(paramSQLiteDatabase, "CREATE UNIQUE INDEX muc_affiliation_list ON muc_affiliation (room, nickname);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, final int paramInt) {
		// The base class handles its own upgrade steps first; this table then reacts only to the
		// step it knows.
		super.onUpgrade(paramSQLiteDatabase, paramInt);
		
		switch(paramInt) {
		// At upgrade step 160 the table is dropped and rebuilt empty, so every stored row is
		// discarded and must be fetched again.
		case 160:
			 DatabaseHelper.dropTable(paramSQLiteDatabase, "muc_affiliation");
			 onCreate(paramSQLiteDatabase);
			 break;
		}
	}
	
	@Override
	protected final String getKeyColumn() {
		// Names nickname as the key column that the base table class works with.
		return "nickname";
	}
	
	@Override
	protected final String getTableName() {
		return "muc_affiliation";
	}
	
	@Override
	protected final String[] getColumns() {
		return COLUMNS;
	}

	/**
	 * A null room writes nothing. Any exception while binding or executing is caught here, so the
	 * caller is never told whether a row was written.
	 */
	public final void saveAffiliation(String room, a_2 affiliate) {
		if (room != null) {
            synchronized (lock) {
                try {
                    if (statement == null) {
                        statement = helper.getWritableDatabase().compileStatement("INSERT OR REPLACE INTO muc_affiliation (room, nickname, jid, affiliation, aura_color, role, last_seen, dirty) VALUES (?, ?, ?, ?, ?, ?, ?, ?);");
                    }

                    // All eight parameters are rebound on every call, so no value left over from a
                    // previous call on the reused statement can reach this row.
                    statement.bindString(1, room);
                    // The nickname column is derived by passing the same value that is stored as
                    // jid through smack's q.b; an empty value gives an empty nickname.
                    statement.bindString(2, StringUtils.isEmpty(affiliate.a()) ? "" : org.jivesoftware.smack.f.q.b(affiliate.a()));
                    statement.bindString(3, affiliate.a());
                    statement.bindString(4, affiliate.c());
                    statement.bindLong(5, affiliate.h());
                    
                    statement.bindString(6, StringUtils.isEmpty(affiliate.d()) ? "" : affiliate.d());

                    // When there is no date, 0 is stored, and the readers treat any value that is
                    // not above 0 as no last-seen time.
                    if (affiliate.g() != null) {
                    	statement.bindLong(7, affiliate.g().getTime());
                    }
                    else {
                    	statement.bindLong(7, 0);
                    }

                    // New rows start clean (dirty 0), so a sync running at the same moment will
                    // not delete them.
                    statement.bindLong(8, 0);
                    statement.execute();
                } catch (Exception ex) {
                }
            }
		}
	}
	
    /**
     * Replaces the stored affiliations of a room with the given list.
     *
     * @param paramString room
     * @param paramList affiliates to store
     */
    public final void syncAffiliations(String paramString, ArrayList<a_2> paramList) {
        // postcondition: muc_affiliation must always reflect a certain set of data. Removed invalid data
        if (paramString == null) {
            // A null room ends the sync at once, before anything is marked or deleted.
            return;
        }

        if (paramString != null) {
            synchronized (lock) {
                SQLiteDatabase localSQLiteDatabase = helper.getWritableDatabase();
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("dirty", 1);
                // Step one: mark every stored row of this room dirty; only rows touched in the
                // loop below get dirty reset to 0.
                localSQLiteDatabase.update("muc_affiliation", localContentValues, "room = ? ", new String[]{paramString});
            }
        }

        String nickname;
        a_2 affiliate;

        for (int count = 0; count < paramList.size(); count++) {

            // Existence is checked by the nickname e() returns, against the unique (room,
            // nickname) pair.
            nickname = (paramList.get(count)).e();
            boolean exist = false;
            if (paramString != null && nickname != null) {
                Cursor cursor = DatabaseHelper.getInstance()
                        .getReadableDatabase()
                        .query("muc_affiliation", COLUMNS, "room = ? AND nickname = ?",
                                new String[]{paramString, nickname}, null, null, "nickname");
                exist = cursor.moveToFirst();
                cursor.close();
            }

            if (exist) {
                // update
                affiliate = paramList.get(count);
                if ((paramString != null) && (affiliate != null)) {
                    synchronized (lock) {
                        SQLiteDatabase localSQLiteDatabase = helper.getWritableDatabase();
                        ContentValues localContentValues = new ContentValues();

                        localContentValues.put("affiliation", affiliate.c());
                        localContentValues.put("aura_color", affiliate.h());
                        localContentValues.put("jid", affiliate.a());
                        localContentValues.put("role", affiliate.d());
                        // Clearing the flag keeps this row out of the final delete.
                        localContentValues.put("dirty", 0);
                        if (affiliate.g() != null) {
                            // last_seen is only overwritten when a date is present, so an existing
                            // time survives an entry without one.
                            localContentValues.put("last_seen", affiliate.g().getTime());
                        }
                        localSQLiteDatabase.update("muc_affiliation", localContentValues,
                                "room = ? AND nickname = ?", new String[]{paramString, affiliate.e()});
                    }
                }
            } else {
                // Rows that are not found are inserted with dirty 0 through the shared statement.
                saveAffiliation(paramString, paramList.get(count));
            }
        }

        // Final step: rows still dirty were not in the list and are removed. For example, with
        // stored nicknames A and B and a list holding B and C, A is deleted, B is updated and C is
        // inserted.
        synchronized (lock) {
            helper.getWritableDatabase().delete("muc_affiliation",
                    "dirty = 1 AND room = ? ", new String[]{paramString});
        }
    }

    /**
     * A null room gives an empty list without querying. Rows come back sorted by nickname.
     */
    public final ArrayList<a_2> getAffiliations(String room) {
        ArrayList<a_2> list = new ArrayList<a_2>();
        if (room == null) {
            return list;
        }
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("muc_affiliation", COLUMNS, "room = ?", new String[] { room }, null, null, "nickname");
        try {
            if (cursor.moveToFirst()) {
                do {
                    a_2 affiliate = new a_2();

                    affiliate.d(readNickname(cursor));
                    affiliate.a(readJid(cursor));
                    affiliate.b(readAffiliation(cursor));
                    affiliate.c(readRole(cursor));
                    affiliate.a(readAuraColor(cursor));

                    final long cast = readLastSeen(cursor);

                    // A stored 0 means no date was known, so the date is left unset instead of
                    // being set to the epoch.
                    if (cast > 0) {
                        affiliate.a(new Date(cast));
                    }
                    
                    affiliate.a(true);

                    list.add(affiliate);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Same row mapping as getAffiliations, but keyed by the built object's e(); a later row with
     * an equal key replaces the earlier one.
     */
    public final HashMap<String, a_2> getAffiliationMap(String room) {
        HashMap<String, a_2> map = new HashMap<String, a_2>();
        
        if (room != null) {
        	final Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("muc_affiliation", COLUMNS, "room = ?", new String[] { room }, null, null, "nickname");
        	
			try {
				if (cursor.moveToFirst()) {
					do {
						final a_2 affiliate = new a_2();
						
						affiliate.d(readNickname(cursor));						
						affiliate.a(readJid(cursor));
						affiliate.b(readAffiliation(cursor));
						affiliate.c(readRole(cursor));
						affiliate.a(readAuraColor(cursor));

						final long cast = readLastSeen(cursor);
						
						if (cast > 0) {
							affiliate.a(new Date(cast));
						}
						
						affiliate.a(true);
						
						map.put(affiliate.e(), affiliate);
					} while (cursor.moveToNext());
				}
			}
			finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		return map;
	}
	
	public final a_2 getAffiliation(String room, String nickname) {
		a_2 affiliate = new a_2();
		// The query runs outside the try, so an exception it throws reaches the caller, while
		// failures while reading the row return null.
		Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("muc_affiliation", COLUMNS, "room = ? AND nickname = ?", new String[] { room, nickname }, null, null, "nickname");
		try {
            if (cursor.moveToFirst()) {
                affiliate.d(readNickname(cursor));
                affiliate.a(readJid(cursor));
                affiliate.b(readAffiliation(cursor));
                affiliate.c(readRole(cursor));
                affiliate.a(readAuraColor(cursor));

                final long cast = readLastSeen(cursor);

                if (cast > 0) {
                    affiliate.a(new Date(cast));
                }
                affiliate.a(true);
            } else {
                // No matching row gives null rather than an empty object.
                affiliate = null;
            }

        } catch (Exception ex) {
            affiliate = null;
        } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return affiliate;
	}
	
	public final boolean isOwner(String room, String nickname) {
	    boolean is = false;
        if (room != null && nickname != null) {
            Cursor cursor = DatabaseHelper.getInstance()
            		.getReadableDatabase()
                    .query("muc_affiliation", COLUMNS, "room = ? AND nickname = ?", new String[]{room, nickname}, null, null, "nickname");
            // The comparison is exact and case-sensitive against "owner"; a missing row or a null
            // argument gives false.
            try {
                is = cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("affiliation")).equals("owner");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return is;
    }
	
	public final boolean isAdmin(String room, String nickname) {
	    boolean is = false;
        if (room != null && nickname != null) {
            Cursor cursor = DatabaseHelper.getInstance()
            		.getReadableDatabase()
                    .query("muc_affiliation", COLUMNS, "room = ? AND nickname = ?", new String[]{room, nickname}, null, null, "nickname");
            try {
                is = cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("affiliation")).equals("admin");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return is;
    }
	
    /**
     * Removes one member row; a null argument, or a nickname not present, changes nothing.
     */
    public final void deleteAffiliation(String room, String nickname) {
        if (room != null && nickname != null) {
            synchronized (lock) {
                helper.getWritableDatabase()
                        .delete("muc_affiliation", "room = ? AND nickname = ?", new String[]{room, nickname});
            }
        }
    }

    /**
     * Removes every stored member row of the room.
     */
    public final void deleteRoom(String room) {
        synchronized (lock) {
            helper.getWritableDatabase().delete("muc_affiliation", "room = ? ", new String[]{room});
        }
    }
    
    private static String readNickname(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("nickname"));
	}
    
    private static String readJid(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("jid"));
	}
    
    private static String readAffiliation(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("affiliation"));
	}
    
    private static int readAuraColor(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("aura_color"));
	}
    
    private static String readRole(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("role"));
	}
    
    private static long readLastSeen(Cursor cursor) {
		// Holds epoch milliseconds as written by saveAffiliation and updateLastSeen, or 0 when no
		// date was stored.
		return cursor.getLong(cursor.getColumnIndex("last_seen"));
	}
    
    /**
     * Changes only the affiliation column and leaves dirty and the other fields alone; if no row
     * matches, nothing happens.
     */
    public final void updateAffiliation(String room, String nickname, String affiliation) {
		if (room != null && nickname != null && affiliation != null) {
			synchronized(lock) {
				final SQLiteDatabase database = helper.getWritableDatabase();
				final ContentValues values = new ContentValues();
				
				values.put("affiliation", affiliation);
				
				database.update("muc_affiliation", values, "room = ? AND nickname = ?", new String[] { room, nickname });
			}
		}
	}
    
    public final void updateLastSeen(String room, String nickname, Date lastIdle) {
    	if (room != null && lastIdle != null) {
    		synchronized (lock) {
    			final SQLiteDatabase database = helper.getWritableDatabase();
    			final ContentValues values = new ContentValues();
    			
    			// Stored as milliseconds since the epoch, the same form getAffiliations turns back
    			// into a Date.
    			values.put("last_seen", lastIdle.getTime());
    			
    			database.update("muc_affiliation", values, "room = ? AND nickname = ?", new String[] { room, nickname });
    		}
    	}
	}
}

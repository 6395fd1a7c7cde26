package com.sysaro.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for the tests, which Robolectric lacks: raw contacts, their data rows and
 * contact groups in a database of their own, with the phone numbers' view (each number with its
 * contact's name). Rows are found by their table's path and their id.
 */
public class PhoneBook extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * Makes the phone book the contacts provider of the app.
     */
    public static PhoneBook install() {
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a contact with a phone number, as the Contacts app does.
     */
    public static void add(String name, String number) {
        ContentValues values = new ContentValues();
        long raw = ContentUris.parseId(Globals.getInstance().getContentResolver().insert(RawContacts.CONTENT_URI, values));
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(Data.DATA1, name);
        Globals.getInstance().getContentResolver().insert(Data.CONTENT_URI, values);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Data.DATA1, number);
        Globals.getInstance().getContentResolver().insert(Data.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, sourceid TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                + " data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, title TEXT)");
        db.execSQL("CREATE TABLE status_updates (presence_data_id INTEGER, mode INTEGER, status TEXT)");
        db.execSQL("CREATE VIEW phones AS SELECT p._id, p.raw_contact_id, p.data1, n.data1 AS display_name,"
                + " NULL AS photo_thumb_uri FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "' WHERE p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    private static String table(Uri uri) {
        return uri.equals(Phone.CONTENT_URI) ? "phones" : uri.getPathSegments().get(0);
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getPathSegments().size() == 2 ? uri.getLastPathSegment() : null;
        if (id == null || !id.matches("\\d+")) {
            return selection;
        }
        return "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
    }

    /**
     * The rows found, copied as a cursor from another process reads them (column names in any
     * case).
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor rows = db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
        MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
            }
            copy.addRow(row);
        }
        rows.close();
        return copy;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(table(uri), "_id", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

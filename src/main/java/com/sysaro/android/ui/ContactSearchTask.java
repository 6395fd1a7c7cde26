/*
 * Runs a name search over device phone entries on a worker thread and posts the matches to
 * SearchResultUpdate for the UI thread. Each matching row becomes the same map shape as in
 * ContactLoadTask: Name, Phone, and optional KlikID and ImageUrl. Unlike paged loading, all
 * matches are returned at once and phones are not deduplicated.
 */
package com.sysaro.android.ui;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.StringUtils;

import org.jivesoftware.smack.c.y;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactSearchTask implements Runnable {
    final ContactAdd contactAdd;
    private final String query;

    ContactSearchTask(ContactAdd contactAdd, String s) {
        this.contactAdd = contactAdd;
        this.query = s;
    }

    @Override
    public final void run() {
        // Old results are cleared first. A query of two characters or fewer skips the lookup but
        // still posts an empty list, so the search view is updated.
        this.contactAdd.searchResults.clear();
        ArrayList arrayList = new ArrayList();
        if (this.query.length() > 2) {
            // The query is upper-cased and wrapped in wildcards, so typing ann binds %ANN% and
            // matches any name containing it.
            Cursor cursor = this.contactAdd.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 NOT NULL AND display_name LIKE UPPER(?)", new String[]{"%" + this.query.toUpperCase() + "%"}, "display_name ASC");
            try {
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            String name = cursor.getString(cursor.getColumnIndex("display_name"));
                            String phone = cursor.getString(cursor.getColumnIndex("data1"));
                            HashMap item = new HashMap();
                            String klikId = PhoneSyncCache.getInstance().getAccountIdByPhone(phone);
                            if (!StringUtils.isBlank(klikId)) {
                                RosterContact contact = RosterManager.getInstance().findEntryByName(klikId);
                                // Phones already in the roster with subscription y.both are
                                // skipped by throwing into the catch below, which drops just that
                                // row.
                                if (contact != null && contact.getSubscription() == y.both) {
                                    throw new Exception("Already in contact list");
                                }
                                item.put("KlikID", klikId);
                            }
                            item.put("Name", name);
                            item.put("Phone", phone);
                            // Thumbnail lookup is limited to API 11 and above. A failure there
                            // leaves the row without an image rather than dropping it.
                            if (Build.VERSION.SDK_INT >= 11) {
                                try {
                                    String str = cursor.getString(cursor.getColumnIndex("photo_thumb_uri"));
                                    if (!StringUtils.isBlank(str)) {
                                        item.put("ImageUrl", str);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            arrayList.add(item);
                            // While select-all is on, every match is also added to the selection,
                            // with an empty string standing for no account ID.
                            if (this.contactAdd.selectBox.isChecked()) {
                                if (StringUtils.isBlank(klikId)) {
                                    this.contactAdd.selectedContacts.put(phone, "");
                                } else {
                                    this.contactAdd.selectedContacts.put(phone, klikId);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        this.contactAdd.runOnUiThread(new SearchResultUpdate(this, arrayList));
    }
}

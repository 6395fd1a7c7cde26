/*
 * Loads one page of device phone entries off the UI thread for ContactAdd and hands the result to
 * ContactPageUpdate on the UI thread. Rows come from the contacts provider sorted by display name,
 * and each becomes a map with Name, Phone and, where available, KlikID and ImageUrl. Phones are
 * compared in normalized form to drop duplicates, and pages after the first also skip phones
 * already recorded in ContactAdd.history. The task also sets ContactAdd.dirty to say whether
 * another page exists, which ContactPageUpdate reads to show or remove the load-more footer.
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

final class ContactLoadTask implements Runnable {
    private final boolean clearChecked;
    private final int page;
    final ContactAdd contactAdd;

    ContactLoadTask(ContactAdd contactAdd, int page, boolean clearChecked) {
        this.contactAdd = contactAdd;
        this.page = page;
        this.clearChecked = clearChecked;
    }

    @Override
    public final void run() {
        // Clearing happens before the query so a fresh load starts with no selection.
        // LoadMoreClickListener's next-page loads pass false here to keep it.
        if (this.clearChecked) {
            this.contactAdd.selectedContacts.clear();
        }
        Cursor cur = this.contactAdd.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 NOT NULL ", null, "display_name ASC");
        ArrayList<Object> array = new ArrayList();
        ArrayList<String> arrayList = new ArrayList();
        try {
            String number;
            String normalizedPhone;
            HashMap<String, String> contactData;
            // one page holds 30 phone entries
            int j = this.page * 30;
            // Page n covers cursor rows n*30 to n*30+29; for example, page 2 reads rows 60 to 89.
            // Rows past the end fail moveToPosition and are skipped.
            while (j < (this.page * 30) + 30) {
                if (cur.moveToPosition(j)) {
                    try {
                        number = cur.getString(cur.getColumnIndex("data1"));
                        normalizedPhone = ContactAdd.normalizePhone(number);
                        // Page 0 ignores history because ContactPageUpdate clears it for that
                        // page. arrayList catches the same normalized phone appearing twice within
                        // this page.
                        if ((this.page == 0 || !this.contactAdd.history.contains(normalizedPhone)) && !arrayList.contains(normalizedPhone)) {
                            String name = cur.getString(cur.getColumnIndex("display_name"));
                            contactData = new HashMap();
                            String klikId = PhoneSyncCache.getInstance().getAccountIdByPhone(number);
                            if (!StringUtils.isBlank(klikId)) {
                                RosterContact contact = RosterManager.getInstance().findEntryByName(klikId);
                                // A phone whose account is already in the roster with subscription
                                // y.both is dropped by throwing. The outer catch swallows the
                                // exception, so the row is neither listed nor selected.
                                if (contact != null && contact.getSubscription() == y.both) {
                                    throw new Exception("Already in contact list");
                                }
                                contactData.put("KlikID", klikId);
                            }
                            contactData.put("Name", name);
                            contactData.put("Phone", number);
                            // The thumbnail column is read only on API 11 and above. Any failure
                            // reading it is ignored, so the row is still kept without an image.
                            if (Build.VERSION.SDK_INT >= 11) {
                                try {
                                    String imageUrl = cur.getString(cur.getColumnIndex("photo_thumb_uri"));
                                    if (!StringUtils.isBlank(imageUrl)) {
                                        contactData.put("ImageUrl", imageUrl);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            arrayList.add(normalizedPhone);
                            array.add(contactData);
                            // With select-all on, newly loaded rows join the selection as they
                            // load, with an empty string when there is no account ID.
                            if (this.contactAdd.selectBox.isChecked()) {
                                if (StringUtils.isBlank(klikId)) {
                                    this.contactAdd.selectedContacts.put(number, "");
                                } else {
                                    this.contactAdd.selectedContacts.put(number, klikId);
                                }
                            }
                        }
                    } catch (Exception e3) {
                    }
                }
                j++;
            }
            // After the loop the cursor sits on the last row tried, so moveToNext is true only if
            // a row exists beyond this page. With 65 rows, page 1 ends on row 59 and finds row 60,
            // so dirty is true. Page 2 fails at row 65, so dirty becomes false.
            this.contactAdd.dirty = cur.moveToNext();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // UI lists are changed only on the UI thread.
        this.contactAdd.runOnUiThread(new ContactPageUpdate(this, arrayList, array, this.page));
    }
}

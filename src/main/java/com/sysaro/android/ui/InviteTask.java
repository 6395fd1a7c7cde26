/*
 * Invites contacts from ContactAdd on a worker thread, then posts InviteToastUpdate to report on
 * the UI thread. When select-all is checked it walks every phone entry in the contacts provider;
 * otherwise it handles only the entries in selectedContacts. Contacts with a known account ID get
 * an add request. The rest are searched remotely and, when searchRemote is set and nothing is
 * found, get an SMS invite. The counts of attempts and successes, and whether SMS sending still
 * works, are left in ContactAdd fields that InviteToastUpdate reads.
 */
package com.sysaro.android.ui;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class InviteTask implements Runnable {
    final ContactAdd contactAdd;
    private final boolean searchRemote;

    InviteTask(ContactAdd contactAdd, boolean searchRemote) {
        this.contactAdd = contactAdd;
        this.searchRemote = searchRemote;
    }

    @Override
    public final void run() {
        // These are reset before each run so counts from an earlier attempt do not carry into this
        // report.
        this.contactAdd.retryCount = 0;
        this.contactAdd.searchEnabled = true;
        ServerApi api = new ServerApi();
        Cursor cur;
        Iterator<Map.Entry<String, String>> it;
        Map.Entry<String, String> entry;
        String key;
        String phone;
        String klikId;
        ArrayList<User> userArray;
        if (this.contactAdd.selectBox.isChecked()) {
            // With select-all on, the whole provider is read, not just the pages already loaded.
            // offset counts every row visited, including rows whose handling throws, because it is
            // incremented before the try.
            this.contactAdd.offset = 0;
            cur = this.contactAdd.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 NOT NULL ", null, "display_name ASC");
            try {
                if (cur.moveToFirst()) {
                    do {
                        this.contactAdd.offset++;
                        try {
                            phone = cur.getString(cur.getColumnIndex("data1"));
                            klikId = PhoneSyncCache.getInstance().getAccountIdByPhone(phone);
                            key = ContactAdd.normalizePhone(phone);
                            if (StringUtils.isBlank(klikId)) {
                                if (this.searchRemote) {
                                    userArray = new ServerApi().searchUsers(key, true);
                                    // An SMS is sent only when the search found nobody and no SMS
                                    // has failed yet. Once sendInviteSms returns false,
                                    // searchEnabled stays false, and later rows land in this first
                                    // branch and count only search hits.
                                    if (userArray != null && userArray.size() != 0 || !this.contactAdd.searchEnabled) {
                                        if (userArray.size() > 0) {
                                            this.contactAdd.retryCount++;
                                        }
                                    } else {
                                        // no account found: invite by SMS while SMS sending still works
                                        this.contactAdd.searchEnabled = this.contactAdd.sendInviteSms(key);
                                        if (this.contactAdd.searchEnabled) {
                                            this.contactAdd.retryCount++;
                                        }
                                    }
                                } else if (new ServerApi().searchUsers(key, true).size() > 0) {
                                    this.contactAdd.retryCount++;
                                }
                            } else {
                                // Known accounts get a request with the domain suffix appended,
                                // and only a request reported as sent counts.
                                if (api.sendRequest(klikId + "@chat.example")) {
                                    this.contactAdd.retryCount++;
                                }
                            }
                        } catch (Exception e) {
                        }
                    } while (cur.moveToNext());
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        } else {
            // Only the chosen contacts are handled here. offset is their number, and keys are the
            // raw phones stored by the click listeners.
            this.contactAdd.offset = this.contactAdd.selectedContacts.size();
            it = this.contactAdd.selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                entry = it.next();
                key = entry.getKey();
                klikId = entry.getValue();
                // Here the normalized form is held in phone, the reverse of the loop above, and it
                // is what the search and the SMS receive.
                phone = ContactAdd.normalizePhone(key);
                if (StringUtils.isBlank(klikId)) {
                    if (this.searchRemote) {
                        userArray = new ServerApi().searchUsers(phone, true);
                        if (userArray != null && userArray.size() != 0 || !this.contactAdd.searchEnabled) {
                            if (userArray.size() > 0) {
                                this.contactAdd.retryCount++;
                            }
                        } else {
                            // no account found: invite by SMS while SMS sending still works
                            this.contactAdd.searchEnabled = this.contactAdd.sendInviteSms(phone);
                            if (this.contactAdd.searchEnabled) {
                                this.contactAdd.retryCount++;
                            }
                        }
                    } else if (new ServerApi().searchUsers(phone, true).size() > 0) {
                        this.contactAdd.retryCount++;
                    }
                } else {
                    if (api.sendRequest(klikId + "@chat.example")) {
                        this.contactAdd.retryCount++;
                    }
                }
            }
        }
        // Worked example with three chosen contacts: one has an account and its request is sent,
        // one is found remotely, and one has no account and its SMS fails. The run ends with
        // retryCount 2, offset 3 and searchEnabled false.
        this.contactAdd.runOnUiThread(new InviteToastUpdate(this));
    }
}

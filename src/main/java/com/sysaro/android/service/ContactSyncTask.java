package com.sysaro.android.service;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.User;
import com.sysaro.android.roster.PhoneContactCache;
import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.ui.ContactAdd;

/**
 * Syncs the phone's address book with the server: finds which numbers have an account and keeps
 * them in PhoneSyncCache. Runs at most once at a time.
 */
public class ContactSyncTask extends AsyncTask<Integer, Void, Void> {

    private final Globals globals;
    private boolean failed;

    public ContactSyncTask(Globals globals) {
        this.globals = globals;
    }

    @Override
    protected void onPreExecute() {
        globals.setContactsSyncing(true);
    }

    /**
     * Keeps the address book's numbers in PhoneContactCache, looks each up on the app's server
     * (ServerApi.searchUsers, which finds none when the server cannot be asked, then noted as
     * failed) and keeps the accounts found with the number in PhoneSyncCache.
     *
     * @param pages how many pages of the address book to look up at once (1 from every caller:
     *            the numbers are looked up one by one)
     */
    @Override
    protected Void doInBackground(Integer... pages) {
        Cursor cursor;
        try {
            cursor = globals.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] { Phone.RAW_CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME }, null, null, null);
        } catch (SecurityException e) {
            AppLog.log(this, e);
            return null;
        }
        if (cursor == null) {
            return null;
        }
        ServerApi api = new ServerApi();
        // The numbers kept from the last sync that the address book no longer has are dropped.
        PhoneContactCache cache = PhoneContactCache.getInstance();
        cache.markAllDirty(true);
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (StringUtils.isEmpty(number)) {
                    continue;
                }
                // Without spaces, dashes and plus, as the contact screens look numbers up.
                String phone = ContactAdd.normalizePhone(number);
                if (cache.hasPhoneContact(number)) {
                    cache.updateDisplayName(number, cursor.getString(2));
                } else {
                    cache.insert(cursor.getLong(0), number, phone, cursor.getString(2));
                }
                for (User user : api.searchUsers(phone, true)) {
                    PhoneSyncCache.getInstance().insert(user.username, cursor.getLong(0), number, phone,
                            cursor.getString(2), System.currentTimeMillis());
                }
                failed |= api.hasSearchFailed();
            }
        } finally {
            cursor.close();
        }
        cache.purgeDirty();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        globals.setLastSync(System.currentTimeMillis());
        // A lookup the server did not answer leaves the sync to be run again after sign-in.
        if (!failed) {
            globals.setSynchronized(true);
        }
        globals.setContactsSyncing(false);
    }
}

package com.sysaro.android.service;

import android.os.AsyncTask;

import com.sysaro.android.Globals;

/**
 * Syncs the phone's address book with the server: finds which numbers have an account and keeps
 * them in PhoneSyncCache. Runs at most once at a time.
 */
public class ContactSyncTask extends AsyncTask<Integer, Void, Void> {

    private final Globals globals;

    public ContactSyncTask(Globals globals) {
        this.globals = globals;
    }

    @Override
    protected void onPreExecute() {
        globals.setContactsSyncing(true);
    }

    /**
     * @param pages how many pages of the address book to look up at once
     */
    @Override
    protected Void doInBackground(Integer... pages) {
        // TODO(fill): read the phone numbers (ContactsContract Phone), look them up on the server
        // (ServerApi.searchUsers) page by page, and store the accounts found in PhoneSyncCache.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        globals.setLastSync(System.currentTimeMillis());
        globals.setSynchronized(true);
        globals.setContactsSyncing(false);
    }
}

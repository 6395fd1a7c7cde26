package com.sysaro.android.ui;

/**
 * Searches the phone book for the text in the search field; posted by SearchTextWatcher once
 * typing pauses.
 */
final class ContactRefreshTask implements Runnable {
    private ContactAdd activity;

    ContactRefreshTask(ContactAdd activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new Thread(new ContactSearchTask(activity, activity.searchEdit.getText().toString())).start();
    }
}

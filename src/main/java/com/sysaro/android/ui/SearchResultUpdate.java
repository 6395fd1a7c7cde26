/*
 * Shows a finished name search on the UI thread. It appends ContactSearchTask's matches to the
 * searchResults list that task cleared, refreshes the search adapter, and swaps the progress
 * indicator for the result list.
 */
package com.sysaro.android.ui;

import java.util.ArrayList;

final class SearchResultUpdate implements Runnable {
    private ContactSearchTask parent;
    private final ArrayList results;

    SearchResultUpdate(ContactSearchTask contactSearchTask, ArrayList results) {
        this.parent = contactSearchTask;
        this.results = results;
    }

    @Override
    public final void run() {
        this.parent.contactAdd.searchResults.addAll(this.results);
        this.parent.contactAdd.searchAdapter.notifyDataSetChanged();
        this.parent.contactAdd.searchList.setVisibility(0);
        this.parent.contactAdd.searchProgress.setVisibility(8);
    }
}

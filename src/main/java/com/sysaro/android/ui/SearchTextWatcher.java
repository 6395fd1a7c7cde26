/*
 * Debounces typing in ContactAdd's search box and switches between the full contact list and the
 * search view.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    private ContactAdd activity;

    SearchTextWatcher(ContactAdd contactAdd) {
        this.activity = contactAdd;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any pending refreshTask is cancelled first, so a new one runs only after 1000 ms with no
        // further edits. Typing abc quickly queues a single run.
        this.activity.handler.removeCallbacks(this.activity.refreshTask);
        // Clearing the box leaves nothing queued and brings back the contact list.
        if (this.activity.searchEdit.getText().toString().isEmpty()) {
            this.activity.contactList.setVisibility(0);
            this.activity.searchList.setVisibility(8);
            this.activity.searchProgress.setVisibility(8);
            return;
        }
        this.activity.handler.postDelayed(this.activity.refreshTask, 1000);
        this.activity.contactList.setVisibility(8);
        this.activity.searchProgress.setVisibility(0);
        this.activity.searchList.setVisibility(8);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}

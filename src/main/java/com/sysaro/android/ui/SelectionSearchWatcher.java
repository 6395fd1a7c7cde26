/*
 * Filters ContactSelection's adapter on every text change, using the current contents of
 * filterEdit.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SelectionSearchWatcher implements TextWatcher {
    private ContactSelection activity;

    SelectionSearchWatcher(ContactSelection contactSelection) {
        this.activity = contactSelection;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // There is no delay, unlike SearchTextWatcher, so each keystroke starts a filter pass.
        this.activity.adapter.getFilter().filter(this.activity.filterEdit.getText().toString());
    }
}

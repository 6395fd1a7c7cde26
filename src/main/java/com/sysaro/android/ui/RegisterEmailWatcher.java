/*
 * Text watcher that acts only after each edit: it re-runs validateUserId on the trimmed userIdEdit
 * text with the flag set to true. The text is read from the activity's field, not from the
 * Editable passed in. The other two callbacks do nothing.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterEmailWatcher implements TextWatcher {

    private RegisterBySysaroID registerActivity;

    RegisterEmailWatcher(RegisterBySysaroID activity) {
        this.registerActivity = activity;
    }

    @Override
    public final void afterTextChanged(Editable toValidate) {
    	registerActivity.validateUserId(registerActivity.userIdEdit.getText().toString().trim(),true);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

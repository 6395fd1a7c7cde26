/*
 * Text watcher that acts only after each edit: it re-runs validateEmail on the trimmed emailEdit
 * text. The text is read from the activity's field, not from the Editable passed in. The before-
 * and during-change callbacks are empty.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPasswordWatcher implements TextWatcher {

    private RegisterBySysaroID registerActivity;

    RegisterPasswordWatcher(RegisterBySysaroID activity) {
        this.registerActivity = activity;
    }

    @Override
    public final void afterTextChanged(Editable toValidate) {
    	registerActivity.validateEmail(registerActivity.emailEdit.getText().toString().trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

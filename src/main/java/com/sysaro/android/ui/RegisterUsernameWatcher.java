/*
 * Text watcher that acts only after each edit: it re-runs validateName on the trimmed nameEdit
 * text. The text is read from the activity's field, not from the Editable passed in. The before-
 * and during-change callbacks are empty.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterUsernameWatcher implements TextWatcher {

    private RegisterBySysaroID registerActivity;

    RegisterUsernameWatcher(RegisterBySysaroID activity) {
        this.registerActivity = activity;
    }

    @Override
    public final void afterTextChanged(Editable toValidate) {
    	registerActivity.validateName(registerActivity.nameEdit.getText().toString().trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

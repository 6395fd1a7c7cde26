/*
 * Re-checks the registration password after every edit to the field it watches. It reads the
 * password field directly, not the edited text.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameTextWatcher implements TextWatcher {
    private RegisterBySysaroID activity;

    UsernameTextWatcher(RegisterBySysaroID activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
        // Leading and trailing spaces are trimmed before validation.
        String password = this.activity.passwordEdit.getText().toString().trim();
        this.activity.validatePassword(password);
    }
}

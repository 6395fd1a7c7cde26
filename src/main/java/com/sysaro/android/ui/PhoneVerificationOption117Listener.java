/*
 * Click handler that asks PhoneVerification to show prompt dialog 117. The dialog's content and
 * handling live in showPromptDialog.
 */
package com.sysaro.android.ui;

import android.view.View;

final class PhoneVerificationOption117Listener implements View.OnClickListener {

    private PhoneVerification verificationActivity;

    PhoneVerificationOption117Listener(PhoneVerification verificationActivity) {
        this.verificationActivity = verificationActivity;
    }

    @Override
    public final void onClick(View view) {
        verificationActivity.showPromptDialog(117);
    }
}

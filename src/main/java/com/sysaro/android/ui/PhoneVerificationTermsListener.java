/*
 * Click handler that opens TermsViewer on top of PhoneVerification. It does not finish the
 * verification screen, so going back returns there.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

final class PhoneVerificationTermsListener implements View.OnClickListener {

    private PhoneVerification verificationActivity;

    PhoneVerificationTermsListener(PhoneVerification verificationActivity) {
        this.verificationActivity = verificationActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(verificationActivity, TermsViewer.class);
		verificationActivity.startActivity(intent);
    }
}

/*
 * Click handler that leaves phone verification for the LoginSelect screen and finishes
 * PhoneVerification, so it is not left behind on the back stack.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

final class PhoneVerificationLoginListener implements View.OnClickListener {

	private PhoneVerification verificationActivity;

    PhoneVerificationLoginListener(PhoneVerification verificationActivity) {
        this.verificationActivity = verificationActivity;
    }

    @Override
    public final void onClick(View view) {
		Intent intent = new Intent(verificationActivity, LoginSelect.class);
		verificationActivity.startActivity(intent);
		verificationActivity.finish();
    }
}

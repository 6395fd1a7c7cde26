/*
 * Click handler that abandons phone verification: it stops any running SMS task, clears the
 * register-by-phone flag, opens the welcome screen and finishes PhoneVerification.
 */
package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.Globals;

final class PhoneVerificationCancelListener implements View.OnClickListener {

    private PhoneVerification verificationActivity;

    PhoneVerificationCancelListener(PhoneVerification verificationActivity) {
        this.verificationActivity = verificationActivity;
    }

    @Override
    public final void onClick(View view) {
        if (verificationActivity.sendTask != null) {
            // cancel(true) may interrupt the running SMS task. Clearing sendTask keeps a later
            // click from cancelling it again.
            verificationActivity.sendTask.cancel(true);
            verificationActivity.sendTask = null;
            // Statuses 1 and 2 are reset to -1. Other values, such as the 3 set by a successful
            // SMS task, are kept.
            if ( Globals.getInstance().getVerificationStatus() == 1 || Globals.getInstance().getVerificationStatus() == 2)
            {
            	Globals.getInstance().setVerificationStatus(-1);
            }
        }
        // The register-by-phone flag is cleared whether or not a task was running.
        Globals.getInstance().setRegisterByPhone(false);
        verificationActivity.goToWelcome();
        verificationActivity.finish();
    }
}

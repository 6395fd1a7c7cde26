/*
 * Click handler that starts SMS verification, first letting the user choose a SIM when more than
 * one is active. It rebuilds the activity's carriers list, which SmsVerificationTask later reads
 * using selectedSubscription.
 */
package com.sysaro.android.ui;

import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;

import com.sysaro.android.Globals;

import java.util.List;

final class PhoneVerificationSimListener implements View.OnClickListener {

    private PhoneVerification verificationActivity;

    PhoneVerificationSimListener(PhoneVerification verificationActivity) {
        this.verificationActivity = verificationActivity;
    }

    @Override
    public final void onClick(View view) {
    	// SubscriptionManager needs API level 22, so older devices go straight to the default SMS
    	// path.
    	if (Globals.sdkVersion >= 22) {
    		// Clearing first keeps repeated clicks from piling up duplicate entries.
    		verificationActivity.carriers.clear();
			List<SubscriptionInfo> subCriptions = SubscriptionManager.from(verificationActivity.getApplicationContext()).getActiveSubscriptionInfoList();
			// A null list leaves carriers empty, which leads to startSmsVerification below. The
			// same happens with a single active SIM.
			if (subCriptions != null)
			for (SubscriptionInfo subscription:subCriptions)
			{
				SimSubscription simSubscription = new SimSubscription(verificationActivity);
				simSubscription.subscriptionId = subscription.getSubscriptionId();
				simSubscription.carrierName = subscription.getCarrierName().toString();
				verificationActivity.carriers.add(simSubscription);
			}
			// let the user pick a SIM when more than one is active
			if ( verificationActivity.carriers.size() > 1 )
				verificationActivity.showPromptDialog(119);
			else
				verificationActivity.startSmsVerification();
    	}
    	else
    		verificationActivity.startSmsVerification();
    }
}

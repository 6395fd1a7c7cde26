/*
 * Holds one active SIM's subscription id and carrier name for SIM selection.
 */
package com.sysaro.android.ui;

public final class SimSubscription {

	int subscriptionId;
	String carrierName;
	public SimSubscription(PhoneVerification phoneVerification) {
		
	}

}

/*
 * Turns broadcasts into updates on the PhoneVerification screen it is built with. register
 * subscribes to the timer action and to the activity's SMS sent and delivered actions. onReceive
 * writes the activity's timer and status views, updates the verification status held in Globals
 * and, when the timer runs out or a send fails, calls showVerificationFailed. PhoneVerification
 * calls register in onResume and unregister in onPause.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

/**
 * RegisterByPhone receiver for sending timer & sms vericication.
 * 
 */
public class PhoneVerification$RegisterByPhoneReceiver extends BroadcastReceiver
{
    private PhoneVerification verification;
    
    public PhoneVerification$RegisterByPhoneReceiver(PhoneVerification verification)
    {
        this.verification = verification;
    }

    /**
     * Register the receiver for events
     */
    public final void register()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysaro.android.verification.timer");
        // The sent and delivered action names are read from the activity's sentAction and
        // deliveredAction fields, so the filter follows any change to those fields.
        filter.addAction(verification.sentAction);
        filter.addAction(verification.deliveredAction);

        // Any exception thrown while registering is caught and dropped, which leaves the receiver
        // unsubscribed without any error being reported.
        try {
            this.verification.registerReceiver(this, filter);
        } catch (Exception localException) {
        }
    }
    
    /**
     * Unregisters the receiver from events
     */
    public final void unregister()
    {
        try {
            this.verification.unregisterReceiver(this);
        } catch (Exception localException) {
        }
    }
    
    @Override
    public void onReceive(Context context, Intent event)
    {
        // Verification timer tick.
        if (event.getAction().equals("com.sysaro.android.verification.timer"))
        {
            // The remaining seconds are split into minutes and seconds. For 125, m is 2 and s is
            // 5, which shows as "2:05". A missing extra reads as 0 and so counts as expiry.
            int seconds = event.getIntExtra("TIMER", 0);
            int m = seconds / 60;
            int s = seconds % 60;
            this.verification.timerText.setTextSize(56.0F);
            this.verification.timerText.setText(String.format("%d:%02d", new Object[]{Integer.valueOf(m), Integer.valueOf(s)}));
            if (seconds == 0)
            {
                this.verification.showVerificationFailed(true);
            }
        } else if (event.getAction().equals(this.verification.sentAction))
        {
            // Only RESULT_OK and the four listed SmsManager errors are handled; any other result
            // code leaves the screen and the status unchanged.
            switch (getResultCode())
            {
            case Activity.RESULT_OK: 
                // The status moves to 2 only from 1, so an OK result does not overwrite a status
                // that has already moved on.
                if (Globals.getInstance().getVerificationStatus() == 1) {
                    Globals.getInstance().setVerificationStatus(2);
                }
                this.verification.statusText.setText(this.verification.getString(R.string.summary_verification_sent));
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE: 
            case SmsManager.RESULT_ERROR_RADIO_OFF: 
            case SmsManager.RESULT_ERROR_NULL_PDU: 
            case SmsManager.RESULT_ERROR_NO_SERVICE: 
                // On a send error the running task is cancelled and the status is set to -1, so
                // the next onResume opens the failure screen again. The text for send errors is
                // shown now.
                if (this.verification.sendTask != null) {
                    this.verification.sendTask.cancel(true);
                }
                Globals.getInstance().setVerificationStatus(-1);
                this.verification.showVerificationFailed(false);
                break;
            }
        } else if (event.getAction().equals(this.verification.deliveredAction))
        {
            getResultCode();
        }
    }
}

/*
 * Runs phone verification in the background. It sends an SMS carrying the device identifier to a
 * number fetched from VerificationApiClient, then polls the server until a verified phone comes
 * back or about 120 seconds pass. Each second, the remaining time is sent out as a broadcast for
 * the timer display. On success, onPostExecute stores the phone, sets status 3 and opens
 * LoginSelect; otherwise it sets status -1 and shows the failure state.
 */
package com.sysaro.android.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.emoji.VerificationApiClient;

public final class SmsVerificationTask extends AsyncTask<Object, Integer, Integer> {

	private String deviceId = null;
    private PhoneVerification activity;
	private String verifiedPhone = null;
    
    public SmsVerificationTask(PhoneVerification verificationActivity) {
	    this.activity = verificationActivity;
    }
    
    @Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Integer doInBackground(Object... msg) {
    	return sendSmsAndWait();
    }
    
    @Override
	protected final void onPostExecute(Integer success) {
    	// sendSmsAndWait returns 1 only when verifiedPhone is non-empty, and 0 on timeout or on
    	// any exception.
    	if ( success == 1 )
    	{
			Globals.getInstance().setVerifiedPhone(verifiedPhone);
			Globals.getInstance().setVerificationStatus(3);
			activity.timerText.setText("VERIFIED");
			Toast.makeText(activity, "Verification Success", Toast.LENGTH_SHORT).show();
        	Intent intent = new Intent(activity, LoginSelect.class);
        	activity.startActivity(intent);
        	activity.finish();    		
    	}
    	else
    	{
    		Globals.getInstance().setVerificationStatus(-1);
    		activity.showVerificationFailed(true);
    	}
		super.onPostExecute(success);
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		// Values count down from 119 to 0. The timer is delivered as a broadcast, so a receiver
		// has to be registered for this action to show it.
		Intent intent = new Intent("com.sysaro.android.verification.timer");
		intent.putExtra("TIMER", values[0]);
		activity.sendBroadcast(intent);
		super.onProgressUpdate(values);
	}
	
    private Integer sendSmsAndWait() {
    	try
    	{
	    	TelephonyManager mTelephonyMgr;
	        mTelephonyMgr = (TelephonyManager)
	        	    activity.getSystemService(Context.TELEPHONY_SERVICE); 

	        String currentNumber = VerificationApiClient.requestNumber();
	        // The device identifier falls back to the Android ID when getDeviceId gives null or
	        // empty, as in the login flow.
	        deviceId = mTelephonyMgr.getDeviceId();
	        
	        if ( StringUtils.isEmpty(deviceId) )
	        	deviceId = Settings.Secure.getString(Globals.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	        
	    	// Both PendingIntents use request code 0 and the activity's action strings, so they
	    	// fire broadcasts when the SMS is sent and when it is delivered.
	    	PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(activity.sentAction), 0);
	    	PendingIntent deliverPI = PendingIntent.getBroadcast(activity, 0, new Intent(activity.deliveredAction), 0);

	        // With more than one SIM, the index chosen in dialog 119 selects the subscription.
	        // With one SIM or none, the default SMS manager is used.
	        if ( activity.carriers.size() > 1 )
	        {
		        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(activity.carriers.get(activity.selectedSubscription).subscriptionId);
				// Status 1 is set just before sending, and PhoneVerificationCancelListener resets
				// it to -1 if the user cancels.
				Globals.getInstance().setVerificationStatus(1);
	        	// The message body is the device id twice, joined by a semicolon.
	        	smsManager.sendTextMessage(currentNumber, null, deviceId+";"+deviceId, sentPI, deliverPI);
	        }
	        else
	        {
		        SmsManager smsManager = SmsManager.getDefault();
				Globals.getInstance().setVerificationStatus(1);
	        	smsManager.sendTextMessage(currentNumber, null, deviceId+";"+deviceId, sentPI, deliverPI);
	        }

	    	// poll the server every 10 seconds for up to 120 seconds
	    	int maxTime = 120;
	    	// Trace: the server is polled when maxTime is 120, 110, and so on down to 10, which
	    	// makes 12 requests. After a hit, the loop still counts down and sleeps once before it
	    	// ends.
	    	while (StringUtils.isEmpty(verifiedPhone) && maxTime > 0) {
	    		if ( maxTime % 10 == 0)
	    			verifiedPhone = VerificationApiClient.executeRequest(deviceId,null);

	    		maxTime--;
	    		publishProgress(maxTime);
	            Thread.sleep(1000);
	    	}
    	}catch (Exception e)
    	{
    		// Any exception, including an InterruptedException from sleep after cancel(true), ends
    		// the attempt as a failure.
    		return 0;
    	}
    	return StringUtils.isEmpty(verifiedPhone) ? 0 : 1;
    }
}

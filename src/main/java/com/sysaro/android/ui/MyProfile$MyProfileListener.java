package com.sysaro.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

/**
 * Broadcast listener for profile updates
 *
 */
public class MyProfile$MyProfileListener extends BroadcastReceiver {
	private MyProfile profile;
	
	/**
	 * Create the receiver for the given profile screen
	 * @param profile
	 */
	public MyProfile$MyProfileListener(final MyProfile profile){
		super();
		this.profile = profile;
		new Handler();
	}
	
	/**
	 * Register connection event
	 */
	public final void register(){
		// Listens for connection authorized and disconnected broadcasts, and for phone
		// verification broadcasts.
		IntentFilter i = new IntentFilter();
		i.addAction("com.sysaro.android.state.AUTHORIZED");
		i.addAction("com.sysaro.android.state.DISCONNECTED");
		i.addAction("com.sysaro.android.phone.verification.status");
		try {
			// Errors are ignored here. unregister likewise ignores the exception thrown when the
			// receiver is not registered.
			profile.registerReceiver(this, i);
		}catch (Exception e){}
	}
	
	/**
	 * Unregister this receiver from the profile screen
	 */
	public final void unregister(){
		try {
			profile.unregisterReceiver(this);
		}catch (Exception e){}
	}

	/**
	 * Show the connection state and update the phone registration status
	 */
	@Override
	public void onReceive(final Context context, final Intent intent){
		if (intent.getAction().equals("com.sysaro.android.state.AUTHORIZED")){
			this.profile.showMessage(profile.getString(R.string.headline_connected));
		}else if (intent.getAction().equals("com.sysaro.android.state.DISCONNECTED")){
			this.profile.showMessage(profile.getString(R.string.headline_unstable));
		}else if (intent.getAction().equals("com.sysaro.android.phone.verification.status")){
			// Only status 3 shows the success toast. The displayed registration status is
			// refreshed for every verification broadcast.
			if (Globals.getInstance().getVerificationStatus() == 3){
				Toast.makeText(this.profile, " Phone registration success", Toast.LENGTH_SHORT).show();
			}
			this.profile.updateRegStatus();
		}
	}
}

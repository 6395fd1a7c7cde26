/*
 * Checks the login form on click and starts login with the ID, the trimmed password and a device
 * identifier. The ID comes from whichever of the text field or the spinner is visible. An empty ID
 * or an empty password gives the same long toast, and no login is attempted.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;

final class LoginSubmitListener implements View.OnClickListener {

    private LoginBySysaroID loginActivity;

    LoginSubmitListener(LoginBySysaroID activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        String klikId = "";
        // Text-field input is lowercased, so " Alice " becomes "alice", while spinner entries are
        // only trimmed. If neither control is visible, the ID stays empty and the empty-field
        // toast is shown.
        if ( this.loginActivity.klikIdField.getVisibility() == View.VISIBLE )
        {
        	klikId = this.loginActivity.klikIdField.getText().toString().trim().toLowerCase();
        }
        else if ( this.loginActivity.klikIdSpinner.getVisibility() == View.VISIBLE )
        {
        	klikId = this.loginActivity.klikIdSpinner.getSelectedItem().toString().trim();
        }
        if ( StringUtils.isEmpty(klikId) )
        {
        	Toast.makeText(this.loginActivity, this.loginActivity.getString(R.string.toast_empty_allfield), Toast.LENGTH_LONG).show();
        }
        else if ( StringUtils.isEmpty(this.loginActivity.passwordField.getText().toString().trim()) )
        {
        	Toast.makeText(this.loginActivity, this.loginActivity.getString(R.string.toast_empty_allfield), Toast.LENGTH_LONG).show();
        }
        else
        {
        	TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager)
            	    this.loginActivity.getSystemService(Context.TELEPHONY_SERVICE); 
            // getDeviceId can return null or empty, and the check below catches both.
            String deviceId = mTelephonyMgr.getDeviceId();
            // fall back to the Android ID when no device ID is available
            if ( StringUtils.isEmpty(deviceId) )
            	deviceId = Settings.Secure.getString(loginActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        	// The password is read and trimmed again here, the same way as in the emptiness check
        	// above.
        	this.loginActivity.login(klikId,this.loginActivity.passwordField.getText().toString().trim(),deviceId);
        }
    }
}

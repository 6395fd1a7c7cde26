package com.sysaro.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.sysaro.android.MainActivity;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.network.SessionManager;

/**
 * An {@link Activity} which relaunches the {@link MainActivity} and finishes immediately upon
 * creation.
 */
public class ReconnectionActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logEvent(this, "onReconnect");
        // The reconnecting flag is cleared before the main screen is launched and this activity
        // finishes.
        SessionManager.getInstance().setReconnecting(false);
        startActivity(MainActivity.createLauncherIntent(this));
        finish();
	}
}

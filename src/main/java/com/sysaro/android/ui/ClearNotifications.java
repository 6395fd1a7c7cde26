/*
 * Invisible activity that clears conversation notifications when Globals is initialized and then
 * finishes at once. createIntent builds its launch intent with flags for starting from a new task
 * without animation.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.collection.NotificationHelper;

public class ClearNotifications extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLog.log(this, "onCreate");
		
		// Clearing is skipped when the app state is not initialized, but the activity still
		// finishes.
		if (Globals.getInstance().isInitialized()) {
			NotificationHelper.getInstance().clearConversations();
		}
		finish();
	}
	
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ClearNotifications.class);
		// NEW_TASK allows the intent to be started from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return intent;
	}

}

/*
 * Start screen where a user chooses between logging in with an existing ID and registering a new
 * one. Each choice opens its screen and finishes this one, so back does not return here. A
 * confirmed MessageDialogFragment with request code 113 opens PhoneVerification in the same way;
 * cancelled dialogs and other codes do nothing. The tracker created in onCreate is logged in on
 * resume and disconnected on pause.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.sysaro.android.R;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;

import id.ligadigital.LigaConnector;

public class LoginSelect extends ActionBarActivity implements
		DialogActionListener {
	private Button newUserButton;
	private Button existingUserButton;
	/**
	 * Null until onCreate assigns it; onResume and onPause depend on that assignment having
	 * happened.
	 */
	private LigaConnector tracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loginselect);

		Toolbar toolbar = (Toolbar) findViewById(R.id.regSelectActionBar);
		this.a(toolbar);
		ActionBar actionBar = this.b();
		actionBar.c(false);
		actionBar.e(false);
		actionBar.a(true);
		actionBar.a(R.drawable.ic_white_transparent);
		actionBar.a("Talkbox Messenger");
		newUserButton = (Button) findViewById(R.id.newUserBtn);
		newUserButton.setOnClickListener(new NewUserListener(this));
		existingUserButton = (Button) findViewById(R.id.existingUserBtn);
		existingUserButton.setOnClickListener(new ExistingUserListener(this));

		findViewById(R.id.tosRegisterLayout).setOnClickListener(
				new RegisterTermsListener(this));

		tracker = new LigaConnector(this.getApplicationContext(), "9");
	}

	@Override
	protected void onResume() {
		super.onResume();

		tracker.login();

	}

	@Override
	protected void onPause() {
		super.onPause();

		tracker.disconnect();
	}

	public final void openLoginById() {
		Intent loginIntent = new Intent(this, LoginBySysaroID.class);
		startActivity(loginIntent);
		// Finishing after startActivity removes this screen from the back stack.
		finish();
	}

	public final void openRegisterById() {
		Intent loginIntent = new Intent(this, RegisterBySysaroID.class);
		startActivity(loginIntent);
		finish();
	}

	@Override
	public final void onDialogCancelled(DialogFragment dialog) {
	}

	@Override
	public final void onDialogConfirmed(DialogFragment dialog) {
      // Other dialog types and other request codes fall through with no effect.
      if (dialog instanceof MessageDialogFragment) {
      	int dialogId = ((MessageDialogFragment) dialog).getRequestCode();
      	if (dialogId == 113) {
      		// Navigate to Enter Phone screen
      		Intent i = new Intent(this, PhoneVerification.class);
      		startActivity(i);
      		finish();
      	}
      }
	}
}

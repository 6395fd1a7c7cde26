package com.sysaro.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;

/**
 * Welcome screen shown before registration. It raises the login-conflict dialog on start when
 * needed and handles dialog results by request id.
 */
public class RegistrationWelcome extends ActionBarActivity implements DialogActionListener {

	private Button proceedButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regwelcome);
		      
		Toolbar toolbar = (Toolbar) findViewById(R.id.regSelectActionBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().c(false);
		getSupportActionBar().e(false);
		getSupportActionBar().a(true);
		getSupportActionBar().a(R.drawable.ic_white_transparent);
		getSupportActionBar().a("Example Chat");
		
		
		proceedButton = (Button) findViewById(R.id.proceedBtn);
		proceedButton.setOnClickListener(new RegistrationCodeClickListener(this));
		
		findViewById(R.id.tosRegisterLayout).setOnClickListener(new TermsClickListener2(this));

		
		// When Globals reports a conflicting login, dialog 118 is shown over the welcome screen.
		if (Globals.getInstance().isConflictLogin()) showDialogById(118);
	}
	
	
	/**
	 * Only ids 113 and 118 show a dialog; any other id does nothing. The id comes back as the
	 * request code in both callbacks.
	 */
	public final void showDialogById(final int id) {

		if (id == 113) {

			final MessageDialogFragment fragment = new MessageDialogFragment(this, id, "Confirm", "SMS will be sent to verify your phone number, make sure your phone can send SMS. Charges may apply according to network operator, proceed?");
			fragment.show(getSupportFragmentManager(), "Dialog");
		
		} else if (id == 118) {

			final MessageDialogFragment fragment = new MessageDialogFragment(this, id, getString(R.string.title_login_conflict), getString(R.string.label_loginconflict));
			fragment.show(getSupportFragmentManager(), "Dialog");
		}

	}


	@Override
	public final void onDialogCancelled(DialogFragment fragment) {

		if (fragment instanceof MessageDialogFragment) {
			final MessageDialogFragment tempFrag = (MessageDialogFragment) fragment;
			int code = tempFrag.getRequestCode();
			// Cancelling 118 clears the conflict flag and closes this screen.
			if (code == 118) {
				Globals.getInstance().setConflictLogin(false);
				finish();
			} 
		}
	}


	@Override
	public final void onDialogConfirmed(DialogFragment fragment) {

		if (fragment instanceof MessageDialogFragment) {
			final MessageDialogFragment tempFrag = (MessageDialogFragment) fragment;
			int code = tempFrag.getRequestCode();
			// For 113, PhoneVerification opens from the confirm callback; the cancel callback
			// ignores 113.
			if (code == 113) {
				startActivity(new Intent(this, PhoneVerification.class));
				finish();
			} else if (code == 118) {
				// Confirming 118 clears the flag but leaves the welcome screen open.
				Globals.getInstance().setConflictLogin(false);
			}
		
		}

	}

}

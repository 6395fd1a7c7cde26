/*
 * Signs a user in with an ID and a password, showing either a free text field or, when Globals
 * holds registered IDs, a spinner of them. The submit, register, password-peek, terms and
 * forgot-password views each get a listener built with this activity. login hands the values to a
 * LoginTask on a new thread. performLogin, a static helper taking the activity, stores the ID,
 * asks LoginClient for an account, sets that account in Globals and in the activity result, then
 * opens MainActivity. A confirmed entry dialog of input type 117 starts a password reset on its
 * own thread.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.core.RequestException;
import com.sysaro.android.core.account.LoginClient;
import com.sysaro.android.intent.SimpleIntentBuilder;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.service.VerificationService;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;

import id.ligadigital.LigaConnector;

public class LoginBySysaroID extends ActionBarActivity implements
		DialogActionListener {
	/**
	 * The Globals singleton, set in onCreate and also read by performLogin through the activity
	 * reference.
	 */
	Globals globals;
	/**
	 * Used as the log tag when a login request fails.
	 */
	String tag = getClass().getSimpleName();
	boolean isBusy = false;
	Spinner klikIdSpinner;
	EditText klikIdField;
	EditText passwordField;
	ImageView peekImage;
	private ActionBar actionBar;
	private Button loginButton;
	private Button registerButton;
	private ScrollView registrationLayout;
	private ScrollView loginLayout;
	private TextView summaryText;
	private TextView titleText;
	private LigaConnector tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);

		globals = Globals.getInstance();
		PreferenceManager.getDefaultSharedPreferences(this);

		tracker = new LigaConnector(this.getApplicationContext(), "9");

		Toolbar toolbar = (Toolbar) findViewById(R.id.loginActionBar);
		this.a(toolbar);
		actionBar = b();

		actionBar.c(false);
		actionBar.e(false);
		actionBar.a(true);
		actionBar.a(R.drawable.ic_white_transparent);
		registrationLayout = (ScrollView) findViewById(R.id.registrationLayout);
		loginLayout = (ScrollView) findViewById(R.id.loginLayout);
		summaryText = (TextView) findViewById(R.id.summaryTxt);
		titleText = (TextView) findViewById(R.id.titleTxt);

		klikIdField = (EditText) findViewById(R.id.klikIdEdTxt);
		klikIdSpinner = (Spinner) findViewById(R.id.klikIdSpinner);
		passwordField = (EditText) findViewById(R.id.passwordEdTxt);
		loginButton = (Button) findViewById(R.id.loginBtn);
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		registerButton = (Button) findViewById(R.id.registerBtn);
		registerButton.setOnClickListener(new LoginAltActionListener(this));
		peekImage = (ImageView) findViewById(R.id.loginPeekImg);
		peekImage.setOnClickListener(new PasswordPeekListener(this));

		findViewById(R.id.tosLoginLayout).setOnClickListener(new LoginTermsListener(this));
		findViewById(R.id.forgotTxt).setOnClickListener(new ForgotPasswordListener(this));

		// registered IDs are stored as a ';'-separated list
		if (!StringUtils.isEmpty(globals.getRegisteredKlikId())) {
			// Example: "1001;1002" splits into two entries and the spinner is enabled; a single
			// value with no ';' gives one entry and the spinner is disabled, fixing that ID.
			String[] values = globals.getRegisteredKlikId().split(";");
			
			if (values.length == 1) {
				klikIdSpinner.setEnabled(false);				
			} else {
				klikIdSpinner.setEnabled(true);
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, values);
			klikIdSpinner.setAdapter(adapter);

			// When registered IDs exist, the spinner, summary and title replace the free text
			// field; otherwise the field stays as laid out.
			klikIdSpinner.setVisibility(View.VISIBLE);
			summaryText.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			klikIdField.setVisibility(View.GONE);
		}
		
		// The login layout is the one shown on entry, and the registration layout is hidden.
		registrationLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		
		actionBar.c(false);
		actionBar.e(false);
		actionBar.a(R.drawable.ic_white_transparent);
		actionBar.a("Talkbox Login");
	}

	@Override
	protected void onPause() {
		super.onPause();

		tracker.disconnect();
	}

	/**
	 * Starts VerificationService with an explicit intent and no extras.
	 */
	protected final void startVerificationService() {
		Intent verifyIntent = new Intent(this, VerificationService.class);
		startService(verifyIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		tracker.login();
		
		// On each resume, the text field is refilled from the ID in Globals; when there is none,
		// both the ID and password fields are cleared.
		if (globals.getKlikId() != null) {
			klikIdField.setText(globals.getKlikId());
		} else {
			klikIdField.setText("");
			passwordField.setText("");
		}
	}

	/**
	 * Opens registration without finishing this screen, so back returns here.
	 */
	protected final void openRegistration() {
		Intent regIntent = new Intent(this, RegisterBySysaroID.class);
		startActivity(regIntent);
	}

	protected final void login(String phone, String name, String pin) {
		globals.updateWidget(this, true);
		// The login runs on a new thread rather than on the UI thread.
		Thread t = new Thread(new LoginTask(this,phone,name,pin));
		t.start();
	}

	// Runs the login request; on success stores the account and opens the main screen
	static void performLogin(LoginBySysaroID activity, String phone,
			String name, String pin) {
		// The ID is stored before the request, so it stays in Globals even when the login fails.
		activity.globals.setKlikId(phone);
		try {
			String account = LoginClient.getInstance().login(name, pin);
			activity.globals.setAccount(account);
			// The result intent carries the account as its segment; SimpleIntentBuilder is given
			// null for both constructor arguments here.
			activity.setResult(RESULT_OK,
					((SimpleIntentBuilder) new SimpleIntentBuilder(null, null)
							.setSegment(account)).build());
		} catch (RequestException e) {
			// On a RequestException, the error is only logged and the method returns, so the
			// activity stays open and the user sees no message.
			Log.e(activity.tag, e.getMessage(), e);
			return;
		}
		Intent intent = new Intent(activity, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is brought forward with the
		// activities above it removed, and this screen then finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public final void onDialogCancelled(DialogFragment dialog) {
	}

	// Handles the data input received from the user via the input field
	// dialog
	@Override
	public final void onDialogConfirmed(DialogFragment dialog) {
		if (dialog instanceof SingleLineEntryDialogFragment) {
			SingleLineEntryDialogFragment dialogFrag = (SingleLineEntryDialogFragment) dialog;

			// Only an entry dialog with input type 117 starts the reset; other dialogs and input
			// types are ignored. The runnable receives the dialog fragment itself and runs on a
			// new thread.
			if (dialogFrag.getInputType() == 117) {
				Thread t = new Thread(new PasswordResetRunnable(this,dialogFrag));
				t.start();
			}
		}
	}

}

package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.data.intent.AccountIntentBuilder;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.service.VerificationService;

/**
 * Registration form for name, user id, email and password. The done action re-checks every field
 * in order and registers on a separate thread.
 */
public class RegisterBySysaroID extends ActionBarActivity {

	EditText nameEdit, userIdEdit, emailEdit, passwordEdit;
	ImageView userIdInfoImg, emailInfoImg, passwordPeekImg;
	ProgressBar checkEmailBar, checkUserBar;
	private ImageView nameInfoImg, passInfoImg;
	
	private ScrollView registrationLayout, loginLayout;

	Globals app;
	String tag = this.getClass().getSimpleName();
	boolean passwordVisible = false, busy;
	
	/**
	 * 2 is the only value this class sets. The confirm menu and the home button act only in mode
	 * 2.
	 */
	private int mode = 2;
	private ActionBar actionBar;

    private UsernameCheckTask userIdTask = null;
	private RegisterCheckTask emailTask = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		app = Globals.getInstance();

		PreferenceManager.getDefaultSharedPreferences(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.loginActionBar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.c(false);
		actionBar.e(false);
		actionBar.a(true);
		actionBar.a(R.drawable.ic_white_transparent);

		registrationLayout = (ScrollView) findViewById(R.id.registrationLayout);
		checkEmailBar = (ProgressBar) findViewById(R.id.checkEmailBar);
		checkUserBar = (ProgressBar) findViewById(R.id.checkUserBar);
		loginLayout = (ScrollView) findViewById(R.id.loginLayout);
		
		nameInfoImg = (ImageView) findViewById(R.id.nameInfoImg);
		userIdInfoImg = (ImageView) findViewById(R.id.useridInfoImg);
		passInfoImg = (ImageView) findViewById(R.id.passInfoImg);
		emailInfoImg = (ImageView) findViewById(R.id.emailInfoImg);
		
		
		nameEdit = (EditText) findViewById(R.id.nameEdTxt);
		nameEdit.addTextChangedListener(new RegisterUsernameWatcher(this));
		
		userIdEdit = (EditText) findViewById(R.id.newKlikIdEdTxt);
		userIdEdit.addTextChangedListener(new RegisterEmailWatcher(this));

		emailEdit = (EditText) findViewById(R.id.emailEdTxt);
		emailEdit.addTextChangedListener(new RegisterPasswordWatcher(this));

		passwordEdit = (EditText) findViewById(R.id.newPasswordEdTxt);
		passwordEdit.addTextChangedListener(new UsernameTextWatcher(this));

		passwordPeekImg = (ImageView) findViewById(R.id.newPasswordPeekImg);
		passwordPeekImg.setOnClickListener(new PasswordVisibilityToggle(this));

		findViewById(R.id.tosRegisterLayout).setOnClickListener(
				new TermsClickListener(this));

		actionBar.a((Drawable) null);
		actionBar.c(true);
		actionBar.e(true);
		actionBar.a(getString(R.string.label_register_user));

		registrationLayout.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.GONE);

		mode = 2;

		// Rebuilds the menu so onPrepareOptionsMenu adds the confirm item for mode 2.
		invalidateOptionsMenu();

	}


	protected final void startVerificationService() {
		final Intent intent = new Intent(this, VerificationService.class);
		startService(intent);
	}


	public final void validateName(String name) {

		// Suggests a user id from the lowercase first name plus a random suffix of r = 7 - length,
		// or 3 when the first name is longer than 4. For example, "jo" gives 5 and "anna" gives 3.
		// Setting the text fires the user id field's watcher.
		String firstName = name.split(" ")[0].toLowerCase();
		nameInfoImg.setVisibility(View.VISIBLE);
		// A whole name of 2 characters or fewer only gets the warning icon, and no id is
		// suggested.
		if (!StringUtils.isEmpty(name) && name.length() > 2) {
			int r = 7 - firstName.length();
			if (firstName.length() > 4) r = 3;
			userIdEdit.setText(firstName + StringUtils.randomSuffix(r, false));
			nameInfoImg.setImageResource(R.drawable.ic_ok);
		}
		else {
			nameInfoImg.setImageResource(R.drawable.ic_warn);
		}

	}





	/**
	 * A user id must be non-empty, at least 6 characters long, contain a letter and be only
	 * alphanumeric. Only when all rules pass and checkAvailability is true is the availability
	 * task started.
	 */
	public final void validateUserId(final String loginId,
			final boolean checkAvailability) {
		
		userIdInfoImg.setVisibility(View.VISIBLE);
		checkUserBar.setVisibility(View.GONE);
		
		// A pending check is cancelled first, so a late result for older text cannot overwrite the
		// current state.
		if(userIdTask != null){
			userIdTask.cancel(true);
			userIdTask = null;
		}

		if (StringUtils.isEmpty(loginId)) {
			userIdInfoImg.setImageResource(R.drawable.ic_warn);
		}
		else if (loginId.length() < 6) {
			userIdInfoImg.setImageResource(R.drawable.ic_warn);
		}
		else {
			if (!StringUtils.containsLetter(loginId)) {
				userIdInfoImg.setImageResource(R.drawable.ic_warn);
			}
			else {
				if (StringUtils.hasNonAlphanumeric(loginId)) {
					userIdInfoImg.setImageResource(R.drawable.ic_warn);
				} else {
					if (checkAvailability) {
                        userIdTask = new UsernameCheckTask(this);
						// The task checks the field's current trimmed text, not the loginId
						// argument.
						userIdTask.execute(new String[] { userIdEdit.getText()
								.toString().trim() });
					}
				}
			}
		}

	}
	
	/**
	 * An empty password puts the field back into hidden mode and hides the peek toggle.
	 * setSelection keeps the cursor at the end after the input type changes.
	 */
	public final void validatePassword(final String password) {

		if (StringUtils.isEmpty(password)) {
			passInfoImg.setVisibility(View.VISIBLE);
			passwordPeekImg.setVisibility(View.GONE);
			passwordVisible = false;
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordPeekImg.setImageResource(R.drawable.ic_peek);
			passwordEdit.setSelection(password.length());
		}
		else {
			passwordPeekImg.setVisibility(View.VISIBLE);
			passInfoImg.setVisibility(View.GONE);
		}

	}

	public final void validateEmail(String email) {
	
		// Only a well-formed address starts the server check. Anything else shows the warning at
		// once.
		if (!StringUtils.isEmpty(email) && StringUtils.isValidEmail(email)) {
			emailTask = new RegisterCheckTask(this);
			emailTask.execute(new String[] { email });

		} else {
			emailInfoImg.setVisibility(View.VISIBLE);
			checkEmailBar.setVisibility(View.GONE);
			emailInfoImg.setImageResource(R.drawable.ic_warn);
		}
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The menu is rebuilt from scratch each time, so the confirm item appears only in mode 2.
		menu.clear();

		if (mode == 2)
			getMenuInflater().inflate(R.menu.confirm, menu);

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home && mode == 2) {
			finish();
			return true;
		}

		if (item.getItemId() == R.id.item_done) {
			// Fields are checked as name, user id, password, email. The first failure shows a
			// toast and marks that field, and nothing is sent.
			if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {

				Toast.makeText(this, getString(R.string.toast_empty_allfield),
						Toast.LENGTH_LONG).show();
				validateName(nameEdit.getText().toString().trim());

			} else if (StringUtils
					.isEmpty(userIdEdit.getText().toString().trim())) {

				Toast.makeText(this, getString(R.string.toast_empty_allfield),
						Toast.LENGTH_LONG).show();
				validateUserId(userIdEdit.getText().toString().trim(), false);

			} else if (userIdEdit.getText().toString().trim().length() < 6) {

				Toast.makeText(this, getString(R.string.toast_chars_num),
						Toast.LENGTH_LONG).show();
				validateUserId(userIdEdit.getText().toString().trim(), false);

			} else if (!StringUtils.containsLetter(userIdEdit.getText()
					.toString().trim())) {

				Toast.makeText(this,
						getString(R.string.toast_numbers_only_not_allowed),
						Toast.LENGTH_LONG).show();
				validateUserId(userIdEdit.getText().toString().trim(), false);

			} else if (StringUtils.hasNonAlphanumeric(userIdEdit.getText()
					.toString().trim())) {

				Toast.makeText(this,
						getString(R.string.toast_alphanumeric_only),
						Toast.LENGTH_LONG).show();
				validateUserId(userIdEdit.getText().toString().trim(), false);

			} 
			else if (StringUtils.isEmpty(passwordEdit.getText().toString()
					.trim())) {

				Toast.makeText(this, getString(R.string.toast_empty_allfield),
						Toast.LENGTH_LONG).show();
				validatePassword(passwordEdit.getText().toString().trim());
			
			}
			else if (StringUtils.isEmpty(emailEdit.getText()
					.toString().trim())) {

				Toast.makeText(this, getString(R.string.toast_empty_allfield),
						Toast.LENGTH_LONG).show();
				validateEmail(emailEdit.getText().toString().trim());

			} else if (!StringUtils.isValidEmail(emailEdit.getText().toString()
					.trim())) {

				Toast.makeText(this, getString(R.string.toast_email_invalid),
						Toast.LENGTH_LONG).show();
				validateEmail(emailEdit.getText().toString().trim());

			}

			else {
				
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// When the telephony id is null or empty, the ANDROID_ID setting is used instead.
				String telDeviceId = telephonyManager.getDeviceId();
				
				if (StringUtils.isEmpty(telDeviceId)) { // If return is null are empty
					telDeviceId = Settings.Secure.getString(getContentResolver(),
				       Settings.Secure.ANDROID_ID); 
				}

				String userName = nameEdit.getText().toString().trim();
 				String klikId = userIdEdit.getText().toString().trim();
				// Trimmed like the other fields, so leading and trailing spaces are not part of
				// the password.
				String password = passwordEdit.getText().toString().trim();
				String email = emailEdit.getText().toString().trim();

				app.updateWidget(this, true);
				new Thread(new RegisterRunnable(this, klikId, password,
						userName, email, telDeviceId)).start();

			}

			return true;
		}
		

		return false;
	}

	// Creates the account and opens the main screen on success.
	void completeRegistration(String userName, String login, String password) {
		// userName is the account's address; the display name stays the one the server gave.
		try {
			String account = SessionManager.getInstance().createAccount(login, password);
			app.setAccount(account);
			setResult(RESULT_OK, ((AccountIntentBuilder) new AccountIntentBuilder(null, null)
					.setSegment(account)).build());
		} catch (AuthException e) {
			// No result is set and the screen stays open; RegisterRunnable, the caller, turns the
			// busy widget off and shows the error.
			Log.e(tag, e.getMessage(), e);
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP closes activities above an existing MainActivity instead of stacking another
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}

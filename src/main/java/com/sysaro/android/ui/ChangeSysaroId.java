/*
 * Form screen for changing the user's account ID, together with a new password and an email
 * address, validated locally before a background change request is started. onCreate inflates the
 * layout, installs the toolbar as the support action bar, finds the four input fields and creates
 * a LigaConnector, which onResume logs in and onPause disconnects. The confirm menu item runs the
 * checks in a fixed order and shows a toast for the first one that fails. When all checks pass, it
 * reads the current display name from Globals, calls updateWidget and starts a
 * SysaroIdChangeRunnable on a new thread with the trimmed values.
 */
package com.sysaro.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.helper.ManagedActivity;
import id.ligadigital.LigaConnector;

public class ChangeSysaroId extends ManagedActivity {

    Globals globals;
    private ActionBar actionBar;
    private EditText newSysaroIdField;
    private EditText emailField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private ScrollView scrollView;
    /**
     * Created in onCreate, so onResume and onPause rely on onCreate having run first.
     */
    private LigaConnector tracker = null;

    public ChangeSysaroId() {
        getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_zohibid);

        globals = Globals.getInstance();
        PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar actionBar = (Toolbar) findViewById(R.id.loginActionBar);
        setSupportActionBar(actionBar);
        // The Toolbar becomes the support action bar, and the configuration calls below go through
        // the ActionBar object the activity returns for it.
        this.actionBar = getSupportActionBar();
        this.actionBar.a(true);
        this.actionBar.a((Drawable) null);
        this.actionBar.c(true);
        this.actionBar.e(true);
        this.actionBar.a("Change Nexora-ID");

        scrollView = (ScrollView) findViewById(R.id.registrationLayout);
        newSysaroIdField = (EditText) findViewById(R.id.newKlikIdEdTxt);
        emailField = (EditText) findViewById(R.id.emailEdTxt);
        newPasswordField = (EditText) findViewById(R.id.newPasswordEdTxt);
        confirmPasswordField = (EditText) findViewById(R.id.confpassEdTxt);

        scrollView.setVisibility(View.VISIBLE);
        // Forces onPrepareOptionsMenu to run, which supplies the confirm menu.
        invalidateOptionsMenu();

        tracker = new LigaConnector(getApplicationContext(), "9");
    }

    @Override
    protected void onResume() {
        tracker.login();
        super.onResume();
    }

    @Override
    protected void onPause() {
        tracker.disconnect();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated preparations from stacking copies of the confirm item.
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.item_done) {

            // Every check works on trimmed text, so whitespace-only input counts as empty. For
            // example, "abc12" fails the six-character minimum, "123456" passes that minimum but
            // fails containsLetter, and "abc-12" fails the alphanumeric check.
            if (StringUtils.isEmpty(newSysaroIdField.getText().toString().trim())) {
                Toast.makeText(this, getString(R.string.toast_empty_allfield), Toast.LENGTH_LONG)
                        .show();
            } else if (newSysaroIdField.getText().toString().trim().length() < 6) {
                Toast.makeText(this, getString(R.string.toast_chars_num), Toast.LENGTH_LONG).show();
            } else if (!StringUtils.containsLetter(newSysaroIdField.getText().toString().trim()))
                Toast.makeText(this, getString(R.string.toast_numbers_only_not_allowed),
                        Toast.LENGTH_LONG).show();
            else if (StringUtils.hasNonAlphanumeric(newSysaroIdField.getText().toString().trim()))
                Toast.makeText(this, getString(R.string.toast_alphanumeric_only),
                        Toast.LENGTH_LONG).show();
            else if (StringUtils.isEmpty((newPasswordField.getText().toString().trim()))) {
                Toast.makeText(this, getString(R.string.toast_empty_allfield), Toast.LENGTH_LONG)
                        .show();
            }
            else if (!newPasswordField.getText().toString().trim()
                    .equals(confirmPasswordField.getText().toString().trim())) {
                // Password and confirmation are compared after trimming, so values that differ
                // only in surrounding whitespace still match.
                Toast.makeText(this, getString(R.string.toast_confpass_failed), Toast.LENGTH_LONG)
                        .show();

            } else if (StringUtils.isEmpty(emailField.getText().toString().trim())) {
                // The email is checked last, after both password checks have passed.
                Toast.makeText(this, getString(R.string.toast_empty_allfield), Toast.LENGTH_LONG)
                        .show();
            }
            else {
                    String username, newUsername, newPassword, newEmail;

                    // The current name comes from Globals, not from the form, and is passed to the
                    // runnable alongside the new values.
                    username = Globals.getInstance().getDisplayName();
                    newUsername = newSysaroIdField.getText().toString().trim();
                    newPassword = newPasswordField.getText().toString().trim();
                    newEmail = emailField.getText().toString().trim();

                    globals.updateWidget(this, true);
                    // The change request runs off the main thread, and this method returns without
                    // waiting for it.
                    new Thread(
                            new SysaroIdChangeRunnable(this, newUsername, newPassword, username,
                                    newEmail)).start();
            }
                // The done item counts as handled whether or not validation passed; any other item
                // returns false without reaching the superclass.
                handled = true;
        }
        return handled;
    }


}

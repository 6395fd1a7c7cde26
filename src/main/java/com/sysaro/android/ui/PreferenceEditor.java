package com.sysaro.android.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.core.AppEventHandler;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.network.CertificateStore;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.ui.dialogs.ConfirmationDialog;
import com.sysaro.android.ui.dialogs.DialogCallback;
import com.sysaro.android.ui.dialogs.ManagedDialogBuilder;
import com.sysaro.android.ui.helper.ManagedPreferenceActivity;

/**
 * Application preference editor.
 * 
 */
public class PreferenceEditor extends ManagedPreferenceActivity
                    implements SharedPreferences.OnSharedPreferenceChangeListener,
                    Preference.OnPreferenceClickListener, DialogCallback
{
    /*
     * (non-Javadoc)
     * @see com.sysaro.android.ui.helper.ManagedPreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle bundle)
    {
        // Create the activity.
        super.onCreate(bundle);

        // Check if initialized.
        if (!isFinishing())
        {
            // Add preferences from resource.
            addPreferencesFromResource(R.xml.sysaro_preference);

            // Set FAQ intent.
            final PreferenceScreen faqScreen = (PreferenceScreen)
                    getPreferenceScreen().findPreference(getString(R.string.preference_faq_key));
            // findPreference returns null for a key missing from the XML. The casts and calls in
            // this block assume each key exists as a PreferenceScreen.
            faqScreen.setIntent(FAQViewer.createIntent(this));

            // Set feedback intent.
            final PreferenceScreen feedbackScreen = (PreferenceScreen)
                    getPreferenceScreen().findPreference(getString(R.string.preference_feedback_key));
            // ACTION_SENDTO with a mailto URI is offered only to mail apps.
            final Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@app.example", null));
            // The user id fills the placeholder in feedback_msg, so replies can be matched to the
            // account.
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(getString(R.string.feedback_msg), Globals.getInstance().getAccount()));
            feedbackIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_hint));
            feedbackScreen.setIntent(feedbackIntent);

            // Set about intent.
            final PreferenceScreen aboutScreen = (PreferenceScreen)
                    getPreferenceScreen().findPreference(getString(R.string.preference_about_key));
            // Summary is the app name and version separated by a space.
            aboutScreen.setSummary(getString(R.string.app_name) + " " +
                    getString(R.string.app_version));
            aboutScreen.setIntent(AboutViewer.createIntent(this));

            // Further setup of the preference screen.
            MediaSessionCompat.a(getPreferenceScreen());
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        // Resume parent activity.
        super.onResume();

        // Setup shared preference change listener
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Registered on resume and removed in onPause, so preference changes are handled only
        // while this screen is shown.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        // Pause parent activity.
        super.onPause();

        // Unregister shared preference change listener
        final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Mirrors the registration in onResume, so no listener is left behind across pauses.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Updates the preferences used in Contacs list.
     */
    private void updateContactsPreferences()
    {
        // Get the preference state.
        final boolean enabled = AppResources.isShowAccounts() || AppResources.isShowGroups();

        // Set the preference states.
        final CheckBoxPreference stayActiveChatsPreference = (CheckBoxPreference)
                    getPreferenceScreen().findPreference(getString(R.string.contacts_stay_active_chats_key));
        // setChecked persists the value and fires onSharedPreferenceChanged for this key. That key
        // is not one of those handled below, so the update does not recurse.
        stayActiveChatsPreference.setChecked(enabled);

        final CheckBoxPreference showEmptyGroupsPreference = (CheckBoxPreference)
                getPreferenceScreen().findPreference(getString(R.string.contacts_show_empty_groups_key));
        // Enabled only while accounts or groups are shown.
        showEmptyGroupsPreference.setEnabled(enabled);
    }

    /* (non-Javadoc)
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(
     *                      android.content.SharedPreferences, java.lang.String)
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
    {
        // Check key comparison.
        if (key.equals(getString(R.string.contacts_show_accounts_key)))
        {
            // Update the stay in chat preferences.
            updateContactsPreferences();
        }
        else if (key.equals(getString(R.string.contacts_show_groups_key)))
        {
            // Update the stay in chat preference.
            updateContactsPreferences();
        }
        else if (key.equals(getString(R.string.interface_theme_key)))
        {
            // Notify listeners of theme change
            AppEventHandler.getInstance()
                    .setRecreateRequired(true);

            // Restart the main activity.
            Intent intent = MainActivity.createIntent(this);
            // Listeners are notified before the main activity is started again, so they can react
            // to the new theme first.
            this.startActivity(intent);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(
     *                  android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(final Preference preference)
    {
        // Get the preference key.
        final String preferenceKey = preference.getKey();

        // Check key.
        if (preferenceKey.equals(getString(R.string.cache_clear_key)))
            showDialog(R.string.cache_clear_warning);
        else if (preferenceKey.equals(getString(R.string.security_clear_certificate_key)))
            showDialog(R.string.security_clear_certificate_warning);
        else if (preferenceKey.equals(getString(R.string.contacts_reset_offline_key)))
            showDialog(R.string.contacts_reset_offline_warning);

        // Return false always.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.sysaro.android.ui.helper.ManagedPreferenceActivity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int resId)
    {
        // Let the base activity handle the dialog id.
        super.onCreateDialog(resId);

        final Dialog dialog;

        // Check dialog resource id.
        switch (resId)
        {

        // Create the confirmation dialogs.
        case R.string.cache_clear_warning:
        // One builder serves all three confirmations. The resource id is both the dialog id and
        // the message, and onDialogDismissed switches on that same id.
        case R.string.security_clear_certificate_warning:
        case R.string.contacts_reset_offline_warning:
            dialog = new ConfirmationDialog(this, resId, this)
                    .setMessage(resId).create();
            break;

        // Create the closing wait progress dialog.
        case R.string.application_state_closing:
            // Not cancelable and indeterminate, so the user cannot dismiss it while the service
            // stops.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.application_state_closing));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;
            break;

        default:
            // Any id not listed here returns null.
            dialog = null;
            break;
        }

        // Return the created dialog.
        return dialog;
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.dialogs.DialogCallback#onDialogDismissed(
     *                      com.sysaro.android.ui.dialogs.ManagedDialogBuilder)
     */
    @Override
    public final void onDialogDismissed(final ManagedDialogBuilder dialogBuilder)
    {
        // Take action with dialog result.
        switch (dialogBuilder.getDialogId())
        {
        // Account cache clean.
        case R.string.cache_clear_warning:
            // Disable server presence.
            SessionManager.getInstance().setPresence(Presence.unavailable, null);

            // Reload application.
            ((Globals) getApplication()).load();

            // Stop the service loop.
            Globals.getInstance().stop();

            // Wait the service to prepare to stop.
            showDialog(R.string.application_state_closing);
            // Presence is set unavailable before the reload and stop, while the session is still
            // up. The closing dialog is shown last.
            break;

        // Offline contacts reset.
        case R.string.contacts_reset_offline_warning:
            // Clear the received offline contacts.
            GroupNames.getInstance().clear();
            // Only the stored offline group data is reset; no reload follows.
            break;

        // Certificate clean.
        case R.string.security_clear_certificate_warning:
            // Clear certificate store.
            CertificateStore.getInstance().clear();

            // Clear certificate caches.
            SessionManager.getInstance().setRequireReauth(true);
            // Both the persistent store and the session's certificate caches are cleared; clearing
            // only the store would leave cached certificates in place.
            break;
        }
    }

}

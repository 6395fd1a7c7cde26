/*
 * Builds the settings screen from the sysaro_preference XML and wires up its entries. FAQ and
 * About open viewer activities, Feedback opens an email compose intent whose subject carries the
 * user's id, and three entries ask for confirmation before acting. Shared preference changes are
 * watched only between onStart and onStop: toggling accounts or groups updates two checkboxes, and
 * changing the theme starts MainActivity again. Confirmations come back through onDialogDismissed,
 * which clears stored group names or certificates depending on the dialog's id.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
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
import com.sysaro.android.network.CertificateStore;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.ui.AboutViewer;
import com.sysaro.android.ui.FAQViewer;
import com.sysaro.android.ui.dialogs.ConfirmationDialog;
import com.sysaro.android.ui.dialogs.DialogCallback;
import com.sysaro.android.ui.dialogs.ManagedDialogBuilder;

public class SettingsFragment extends android.support.v4.d.a_2 implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, DialogCallback
{
	public static String TAG = SettingsFragment.class.getSimpleName();
	
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreate, so the intents built in
	 * onCreate have a context.
	 */
	private Activity activity;

	public static SettingsFragment newInstance() { return new SettingsFragment(); }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		a(R.xml.sysaro_preference);
		
		PreferenceScreen faq = (PreferenceScreen)a().findPreference(getString(R.string.preference_faq_key));
        Intent faqIntent = FAQViewer.createIntent(activity);
        faq.setIntent(faqIntent);
        
        PreferenceScreen feedback = (PreferenceScreen) a().findPreference(getString(R.string.preference_feedback_key));
		// A mailto: URI with ACTION_SENDTO targets apps that compose email.
		Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
		feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.feedback_msg), Globals.getInstance().getKlikId()));
        feedbackIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_hint));
		feedback.setIntent(feedbackIntent);
        
		PreferenceScreen about = (PreferenceScreen)a().findPreference(getString(R.string.preference_about_key));
		// The summary is the app name, a space, then the version string from resources.
		about.setSummary(new StringBuilder(String.valueOf(getString(R.string.app_name))).append(" ").append(getString(R.string.app_version)).toString());
		Intent aboutIntent = AboutViewer.createIntent(activity);
		about.setIntent(aboutIntent);
        
        MediaSessionCompat.a(a());
        // The entries that ask before they act report their clicks to onPreferenceClick.
        a().findPreference(getString(R.string.cache_clear_key)).setOnPreferenceClickListener(this);
        a().findPreference(getString(R.string.security_clear_certificate_key)).setOnPreferenceClickListener(this);
        a().findPreference(getString(R.string.contacts_reset_offline_key)).setOnPreferenceClickListener(this);
	}
	//end method
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		this.activity = activity;
	}
	//end method

	@Override
	public void onStart() 
	{
		super.onStart(); 
		// Registered here and removed in onStop, so changes made while the screen is stopped
		// produce no callbacks.
		PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
	}
	//end method

	@Override
	public void onStop() 
	{
		super.onStop();
		PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
	}
	//end method

	private void updateCheckboxes() 
	{
		// When neither accounts nor groups are shown, the empty-groups checkbox is disabled, and
		// the same flag sets whether the active-chats checkbox is checked.
		boolean enableEmptyCheckbox = true;
		if (!AppResources.isShowAccounts() && !AppResources.isShowGroups()) 
		{
			enableEmptyCheckbox = false;
		}

		CheckBoxPreference activeChats = (CheckBoxPreference) a().findPreference(getString(R.string.contacts_stay_active_chats_key));
		activeChats.setChecked(enableEmptyCheckbox);
		CheckBoxPreference emptyGroups = (CheckBoxPreference) a().findPreference(getString(R.string.contacts_show_empty_groups_key));
		emptyGroups.setEnabled(enableEmptyCheckbox);
	}
	//end method

	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) 
	{
		// A clear() (the logout's) is reported with a null key, which names none of these.
		if (key == null)
			return;
		if (key.equals(getString(R.string.contacts_show_accounts_key))) 
		{
			updateCheckboxes();
		}
		else if (key.equals(getString(R.string.contacts_show_groups_key))) 
		{
			updateCheckboxes();
		}
		else if (key.equals(getString(R.string.interface_theme_key))) 
		{
			// A theme change flags in AppEventHandler that recreation is required, then starts
			// MainActivity.
			AppEventHandler.getInstance().setRecreateRequired(true);
			startActivity(MainActivity.createIntent(activity));
		}
	}
	//end method

	public boolean onPreferenceClick(Preference preference) 
	{
		if ((preference.getKey().equals(getString(R.string.cache_clear_key))) || preference.getKey().equals(getString(R.string.security_clear_certificate_key)))
        {
			new ConfirmationDialog(activity, R.string.security_clear_certificate_warning, this).setMessage(R.string.security_clear_certificate_warning).create().show();
        } 
		else if (preference.getKey().equals(getString(R.string.contacts_reset_offline_key)))
        {
			new ConfirmationDialog(activity, R.string.contacts_reset_offline_warning, this).setMessage(R.string.contacts_reset_offline_warning).create().show();
        }
		// Returning false lets the preference's default click handling go on after the dialog is
		// shown.
		return false;
	}
	//end method

	@Override
	public final void onDialogDismissed(ManagedDialogBuilder dialog) 
    {
		// The cases match the string resource ids the dialogs were built with in
		// onPreferenceClick. Resetting offline contacts clears GroupNames, and clearing
		// certificates empties CertificateStore and marks the session as needing
		// re-authentication; any other id does nothing.
		switch (dialog.getDialogId())
        {
		case R.string.contacts_reset_offline_warning:
            	GroupNames.getInstance().clear();
            	break;
		case R.string.security_clear_certificate_warning:
            	CertificateStore.getInstance().clear();
            	SessionManager.getInstance().setRequireReauth(true);
            	break;
            default:
            	break;
        }
	}
}

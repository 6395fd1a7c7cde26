package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sysaro.android.network.CertificateStore;
import com.sysaro.android.network.CertificateType;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.ui.AboutViewer;
import com.sysaro.android.ui.FAQViewer;
import com.sysaro.android.ui.PhraseEditor;
import com.sysaro.android.ui.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings page's entries: contact-list options, theme, the confirmed resets, a
 * new phrase rule, and help (FAQ, feedback mail, About).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity screen;
    private SettingsFragment settings;

    private Preference find(int keyId) {
        return settings.a().findPreference(screen.getString(keyId));
    }

    private void click(int keyId) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == find(keyId)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        AppTestSupport.waitUntil("the click handled", () -> true);
    }

    private Intent clicked(int keyId) {
        click(keyId);
        return shadowOf(screen).getNextStartedActivity();
    }

    private void confirm(int keyId, int warningId) {
        ShadowAlertDialog.reset();
        click(keyId);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(warningId), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the answer", () -> !dialog.isShowing());
    }

    private static boolean isEmpty(String prefs) {
        return Globals.getInstance().getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    @Test
    public void theSettingsEntriesDoWhatTheySay() {
        Globals app = Globals.getInstance();
        app.setJid("dave@messenger.example");
        app.setKlikId("dave");
        app.setPassword("secret");
        app.setSetupPhase(1);
        screen = (MainActivity) AppTestSupport.launch(MainActivity.createIntent(app).putExtra("Selected", 6));
        settings = (SettingsFragment) screen.getFragmentManager().findFragmentByTag(SettingsFragment.TAG);
        AppTestSupport.waitUntil("the settings list", () -> settings.getView().findViewById(android.R.id.list) != null);
        shadowOf(screen).clearNextStartedActivities();

        // With neither accounts nor groups shown, active chats can't stay and empty groups go.
        ((CheckBoxPreference) find(R.string.contacts_show_accounts_key)).setChecked(false);
        ((CheckBoxPreference) find(R.string.contacts_show_groups_key)).setChecked(false);
        assertFalse(((CheckBoxPreference) find(R.string.contacts_stay_active_chats_key)).isChecked());
        assertFalse(find(R.string.contacts_show_empty_groups_key).isEnabled());

        // A new theme restarts the main screen.
        ((ListPreference) find(R.string.interface_theme_key)).setValue("dark");
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Resets ask first: offline contacts forget their groups' state, clearing the cache or
        // the certificates forgets the trusted certificates.
        GroupNames.getInstance().setExpanded("Friends", false);
        confirm(R.string.contacts_reset_offline_key, R.string.contacts_reset_offline_warning);
        assertTrue(isEmpty("com.sysaro.android.groups"));
        CertificateStore.getInstance().trust("messenger.example", CertificateType.selfSigned);
        confirm(R.string.security_clear_certificate_key, R.string.security_clear_certificate_warning);
        assertTrue(isEmpty("com.sysaro.android.certificates"));
        CertificateStore.getInstance().trust("messenger.example", CertificateType.expired);
        confirm(R.string.cache_clear_key, R.string.security_clear_certificate_warning);
        assertTrue(isEmpty("com.sysaro.android.certificates"));

        // A phrase rule is made in the editor the settings open for a new rule.
        PhraseEditor phrase = (PhraseEditor) AppTestSupport.launch(clicked(R.string.phrase_add_key));
        assertEquals(screen.getString(R.string.phrase_add), phrase.getTitle().toString());

        // Help: the FAQ page is asked for (its host can't be had), the feedback mail is
        // addressed with my ID, About tells the version.
        FAQViewer faq = (FAQViewer) AppTestSupport.launch(clicked(R.string.preference_faq_key));
        assertEquals("http://upload.talkbox.example/faq.html", shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
        Intent mail = clicked(R.string.preference_feedback_key);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback from dave", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        AboutViewer about = (AboutViewer) AppTestSupport.launch(clicked(R.string.preference_about_key));
        assertTrue(AppTestSupport.visibleTexts(about).contains("Sysaro 1.0"));
    }
}

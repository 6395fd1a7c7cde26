/*
 * Edits one phrase rule through preference screens. initPreferences loads the layout and picks the
 * rule from the first intent path segment: phrase stays null for a new rule, and the activity
 * finishes when the id has no rule. collectValues fills the form from that rule or from defaults.
 * saveSettings reads the form back, checks the patterns when regexp is on, then passes the values
 * to PhraseStore. Both collectValues and saveSettings read the phrase field that initPreferences
 * sets. A new rule whose text, user and group are all empty is not stored, yet saveSettings still
 * returns true.
 */
package com.sysaro.android.ui;

import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.intent.PathIntentBuilder;
import com.sysaro.android.phrase.PhraseRule;
import com.sysaro.android.phrase.PhraseStore;
import com.sysaro.android.ui.helper.BaseSettingsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The activity for phrase rule editing.
 *
 */
public class PhraseEditor extends BaseSettingsActivity
{
    /** Managed phrase rule. */
    private PhraseRule phrase;

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.BaseSettingsActivity#initPreferences()
     */
    @Override
    protected final void initPreferences()
    {
        // Load preferences from resource.
        addPreferencesFromResource(R.xml.phrase_editor);

        // Get the phrase id.
        final String segment = PathIntentBuilder.getPathSegment(getIntent(), 0);
        // phraseId is null exactly when the intent has no path segment. A segment such as "12"
        // becomes 12, while a non-numeric segment makes Integer.valueOf throw
        // NumberFormatException here.
        final Integer phraseId;
        if (segment == null)
        {
            phraseId = null;
        }
        else
        {
            phraseId = Integer.valueOf(segment);
        }
        if (phraseId == null)
        {
            // Create new phrase rule.
            phrase = null;

            // Set title.
            setTitle(R.string.phrase_add);
        }
        else
        {
            // Get phrase rule.
            phrase = PhraseStore.getInstance().getRule(phraseId);

            // Phrase not found.
            if (phrase == null)
            {
                // Close the activity.
                finish();
            }
            // Phrase found.
            else
            {
                // Set title.
                final String value = phrase.getValue();
                // An empty phrase text would give a blank title, so the phrase_empty string is
                // shown in its place.
                setTitle("".equals(value) ? Globals.getInstance().getString(R.string.phrase_empty) : value);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.BaseSettingsActivity#collectValues()
     */
    @Override
    protected final Map<String, Object> collectValues()
    {
        // Create the collect values.
        final Map<String, Object> values = new HashMap<String, Object>();

        // Collect phrase values.
        putPreferenceValue(values, R.string.phrase_text_key, phrase == null ? "" : phrase.getValue());
        // For a new rule the form starts with empty text, user and group, with regexp off and with
        // the system default notification sound.
        putPreferenceValue(values, R.string.phrase_user_key, phrase == null ? "" : phrase.getUser());
        putPreferenceValue(values, R.string.phrase_group_key, phrase == null ? "" : phrase.getGroup());
        putPreferenceValue(values, R.string.phrase_regexp_key, phrase == null ? false : phrase.isRegexp());
        putPreferenceValue(values, R.string.phrase_sound_key, phrase == null ?
                Settings.System.DEFAULT_NOTIFICATION_URI : phrase.getSound());

        // Return the collected values.
        return values;
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.BaseSettingsActivity#saveSettings(
     *  java.util.Map, java.util.Map)
     */
    @Override
    protected final boolean saveSettings(final Map<String, Object> initial, final Map<String, Object> values)
    {
        // Get phrase parameters.
        final String text = getPreferenceString(values, R.string.phrase_text_key);
        // The values are read back under the same keys that collectValues filled.
        final String user = getPreferenceString(values, R.string.phrase_user_key);
        final String group = getPreferenceString(values, R.string.phrase_group_key);
        final boolean regexp = getPreferenceBoolean(values, R.string.phrase_regexp_key);
        final Uri sound = getPreferenceUri(values, R.string.phrase_sound_key);

        // Check regular expression pattern.
        if (regexp)
        {
            try
            {
                // All three fields are compiled with the same flags, so one bad field blocks the
                // save. For example, the text "a(b" throws PatternSyntaxException; its message is
                // shown in a toast and false is returned. Empty fields compile and pass, and
                // nothing is checked when regexp is off.
                Pattern.compile(text, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                Pattern.compile(user, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                Pattern.compile(group, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            }
            catch (final PatternSyntaxException ex)
            {
                // Notify user.
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();

                // Phrase not saved.
                return false;
            }
        }

        // Save or ignore phrase.
        if (phrase != null || !"".equals(text) || !"".equals(user) || !"".equals(group))
        {
            // Save or add phrase.
            PhraseStore.getInstance().save(phrase, text, user, group, regexp, sound);
        }

        // Phrase has been saved.
        return true;
    }

}

package com.sysaro.android.ui.helper;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that edits a set of values as preferences. The subclass adds its preferences and
 * collects the current values, keyed by preference key; the values the user leaves with are
 * handed to {@link #saveSettings(Map, Map)} on back, and the screen closes if that succeeds.
 */
public abstract class BaseSettingsActivity extends ManagedPreferenceActivity
{
    /** Values shown when the screen opened. */
    private Map<String, Object> initialValues;

    @Override
    protected void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        // Own file, so the edited values never touch the application's settings.
        getPreferenceManager().setSharedPreferencesName(getClass().getName());
        initPreferences();
        if (!isFinishing())
        {
            initialValues = collectValues();
            showValues(initialValues);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (initialValues == null || saveSettings(initialValues, readValues()))
        {
            finish();
        }
    }

    /**
     * Adds the preferences to the screen; may finish the screen.
     */
    protected abstract void initPreferences();

    /**
     * The values to edit, keyed by preference key.
     */
    protected abstract Map<String, Object> collectValues();

    /**
     * Stores the edited values.
     *
     * @return whether the screen may close
     */
    protected abstract boolean saveSettings(Map<String, Object> oldValues, Map<String, Object> newValues);

    private void showValues(final Map<String, Object> values)
    {
        final SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
        for (final Map.Entry<String, Object> entry : values.entrySet())
        {
            final Object value = entry.getValue();
            if (value instanceof Boolean)
            {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            }
            else
            {
                editor.putString(entry.getKey(), text(value));
            }
        }
        editor.commit();
        for (final Map.Entry<String, Object> entry : values.entrySet())
        {
            final Preference preference = findPreference(entry.getKey());
            if (preference instanceof CheckBoxPreference)
            {
                ((CheckBoxPreference) preference).setChecked(Boolean.TRUE.equals(entry.getValue()));
            }
            else if (preference instanceof EditTextPreference)
            {
                ((EditTextPreference) preference).setText(text(entry.getValue()));
            }
        }
    }

    private Map<String, Object> readValues()
    {
        final Map<String, ?> stored = getPreferenceManager().getSharedPreferences().getAll();
        final Map<String, Object> values = new HashMap<String, Object>();
        for (final String key : initialValues.keySet())
        {
            values.put(key, stored.get(key));
        }
        return values;
    }

    /**
     * Puts value under the preference key named by keyId.
     */
    protected final void putPreferenceValue(final Map<String, Object> values, final int keyId, final Object value)
    {
        values.put(getString(keyId), value);
    }

    protected final boolean getPreferenceBoolean(final Map<String, Object> values, final int keyId)
    {
        return Boolean.TRUE.equals(values.get(getString(keyId)));
    }

    /**
     * The value as text; "" for none.
     */
    protected final String getPreferenceString(final Map<String, Object> values, final int keyId)
    {
        return text(values.get(getString(keyId)));
    }

    /**
     * The value as a URI; null for none or "" (silent).
     */
    protected final Uri getPreferenceUri(final Map<String, Object> values, final int keyId)
    {
        final String value = text(values.get(getString(keyId)));
        return value.length() == 0 ? null : Uri.parse(value);
    }

    /**
     * Whether the value under the key named by keyId differs between the two maps, compared as
     * text (none and "" are the same).
     */
    protected final boolean isValueChangedById(final Map<String, Object> oldValues, final Map<String, Object> newValues,
            final int keyId)
    {
        final String key = getString(keyId);
        return !text(oldValues.get(key)).equals(text(newValues.get(key)));
    }

    private static String text(final Object value)
    {
        return value == null ? "" : value.toString();
    }
}
